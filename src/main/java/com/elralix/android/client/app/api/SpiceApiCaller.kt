package com.elralix.android.client.app.api

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.support.v4.app.Fragment
import app.core.Logger
import com.octo.android.robospice.SpiceManager

class SpiceApiCaller : ApiCaller {
    private val spiceManager = SpiceManager(ApiSpiceService::class.java)

    override var authHash: String? = null

    override fun <T> executeRequest(request: ApiRequest<T>, requestListener: ApiCallback<T>) {
        // A hash already set on the request takes precedence over the stored authHash.
        if (request is AuthorizedRequest) {
            if (request.hash == null) {
                request.hash = authHash
            }
        }
        spiceManager.execute(request, RequestKey(request), -1L, ApiCallbackAdapter(requestListener))
    }

    override fun <T> addListenerIfPending(responseClass: Class<T>, requestListener: ApiCallback<T>) {
        spiceManager.addListenerIfPending(responseClass, RequestKey(null), ApiCallbackAdapter(requestListener))
    }

    /**
     * A request's cache key. robospice takes two pending requests with equal keys and one result
     * class for one (the second is never sent) and, when a manager stops, drops the posted answers
     * of its requests' keys; so each request has a key of its own. The key that addListenerIfPending
     * asks with, of no request, matches a pending request of its class.
     */
    private class RequestKey(private val request: Any?) {
        override fun equals(other: Any?): Boolean =
                other is RequestKey && (request == null || other.request == null || request === other.request)

        override fun hashCode(): Int = 0
    }

    override val isStarted: Boolean
        get() = spiceManager.isStarted()

    override fun cancelRequestsFor(clazz: Class<*>) {
        spiceManager.cancel(clazz, null)
    }

    /**
     * The owner must be a Context or a Fragment; a Fragment must be attached, since activity!!
     * throws otherwise.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(lifecycleOwner: LifecycleOwner) {
        val context: Context
        if (lifecycleOwner is Context) {
            context = lifecycleOwner
        } else if (lifecycleOwner is Fragment) {
            context = lifecycleOwner.activity!!
        } else {
            throw IllegalArgumentException("$lifecycleOwner is not Context or Fragment")
        }
        spiceManager.start(context)
    }

    /**
     * Paired with onStart, so the manager runs only while the owner is started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Logger.debug("Stopping spice manager...")
        spiceManager.shouldStop()
    }
}
