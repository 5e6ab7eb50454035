/*
 * Interface for sending ApiRequests with callbacks, reattaching to pending requests, cancelling by
 * class and keeping an auth hash.
 */
package com.elralix.android.client.app.api

import android.arch.lifecycle.LifecycleObserver

interface ApiCaller : LifecycleObserver {
    val isStarted: Boolean

    var authHash: String?

    fun <T> executeRequest(request: ApiRequest<T>, requestListener: ApiCallback<T>)

    fun <T> addListenerIfPending(responseClass: Class<T>, requestListener: ApiCallback<T>)

    fun cancelRequestsFor(clazz: Class<*>)
}
