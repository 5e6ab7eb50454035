package com.elralix.android.client.app.api

import app.core.uu
import app.core.uv
import app.core.vl
import app.core.vs
import app.core.wq
import android.app.Application
import com.octo.android.robospice.request.CachedSpiceRequest

class ApiSpiceService : uu() {

    private lateinit var apiClient: ApiClient

    /**
     * apiClient is created before super.onCreate so any override that reads it during start-up
     * finds it ready.
     */
    override fun onCreate() {
        apiClient = ApiClient(this)
        super.onCreate()
    }

    override fun a(): wq {
        return apiClient.httpClient
    }

    override fun b(): Int {
        return 7
    }

    override fun a(application: Application): uv {
        return PassThroughCacheProcessor()
    }

    /**
     * Each ApiRequest gets the current API URL right before it runs, so a changed api_url setting
     * applies to later requests.
     */
    override fun a(request: CachedSpiceRequest<*>, listeners: Set<vl<*>>?) {
        val spiceRequest = request.spiceRequest
        if (spiceRequest is ApiRequest<*>) {
            spiceRequest.setApiUrl(apiClient.apiUrl)
        }
        super.a(request, listeners)
    }

    override fun c(): vs {
        return ApiCacheManager()

    }

    class PassThroughCacheProcessor : uv() {

        /**
         * Nothing is transformed on caching; data comes back as given.
         */
        override fun <T> a(data: T, cacheKey: Any): T {
            return data
        }
    }

    /**
     * Removes the preference listener that ApiClient registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        apiClient.unregisterListener()
    }
}
