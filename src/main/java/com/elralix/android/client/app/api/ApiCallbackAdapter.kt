/*
 * Forwards RoboSpice request events to an ApiCallback and sorts failures into three kinds. A
 * NoNetworkException goes to onNetworkFailure. A failure whose cause is an ApiErrorException goes
 * to onApiError. Every other failure goes to onException. Success and not-found pass straight
 * through, and completion arrives as onRequestAggregated.
 */
package com.elralix.android.client.app.api

import app.core.Logger
import com.octo.android.robospice.exception.NoNetworkException
import com.octo.android.robospice.persistence.exception.SpiceException

class ApiCallbackAdapter<T>(private val listener: ApiCallback<T>) : ResponseListener<T> {

    override fun onRequestFailure(failure: SpiceException?) {
        if (failure is NoNetworkException) {
            listener.onNetworkFailure()
        } else {
            // A null failure gives a null cause, which is not an ApiErrorException, so onException
            // then receives null.
            val cause = failure?.cause
            Logger.error(cause)

            if (cause is ApiErrorException) {
                listener.onApiError(cause)
            } else {
                listener.onException(failure as Exception?)
            }
        }
    }

    override fun onComplete() {
        listener.onRequestAggregated()
    }

    override fun onRequestSuccess(result: T) {
        listener.onRequestSuccess(result)
    }

    override fun onRequestNotFound() {
        listener.onRequestNotFound()
    }
}
