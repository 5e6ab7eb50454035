package com.elralix.android.client.app.api

import app.core.Logger
import app.core.NetworkFailure
import app.core.RequestFailure

class ApiCallbackAdapter<in T>(private val listener: ApiCallback<T>) : ResponseListener<T> {

    /**
     * Network failures go straight to the listener without being logged. Other failures log their
     * cause first.
     */
    override fun onError(failure: RequestFailure?) {
        if (failure is NetworkFailure) {
            listener.onNetworkFailure()
        } else {
            val cause = failure?.cause
            Logger.error(cause)

            if (cause is ApiErrorException) {
                listener.onApiError(cause)
            } else {
                // The failure itself is passed on, not its cause; a null failure arrives as null.
                listener.onException(failure as Exception?)
            }
        }
    }

    override fun onComplete() {
        listener.onRequestAggregated()
    }

    override fun onSuccess(o: T) {
        listener.onRequestSuccess(o)
    }

    override fun onNotFound() {
        listener.onRequestNotFound()
    }
}
