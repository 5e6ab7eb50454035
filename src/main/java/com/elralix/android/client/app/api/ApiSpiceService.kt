/*
 * Robospice service that runs ApiRequests through the ApiClient's OkHttp client with seven worker
 * threads and no real cache. Just before each request is queued, it stamps the current API URL
 * onto the request. The ApiClient's preference listener is removed when the service is destroyed.
 */
package com.elralix.android.client.app.api

import android.app.Application
import com.octo.android.robospice.networkstate.DefaultNetworkStateChecker
import com.octo.android.robospice.networkstate.NetworkStateChecker
import com.octo.android.robospice.okhttp.OkHttpSpiceService
import com.octo.android.robospice.persistence.CacheManager
import com.octo.android.robospice.request.CachedSpiceRequest
import com.octo.android.robospice.request.listener.RequestListener
import com.squareup.okhttp.OkHttpClient

class ApiSpiceService : OkHttpSpiceService() {

    private lateinit var apiClient: ApiClient

    override fun onCreate() {
        // Created before super.onCreate, so it is already set if the base class calls
        // createOkHttpClient during its own startup.
        apiClient = ApiClient(this)
        super.onCreate()
    }

    override fun createOkHttpClient(): OkHttpClient {
        return apiClient.httpClient
    }

    override fun getThreadCount(): Int {
        return 7
    }

    override fun createCacheManager(application: Application): CacheManager {
        // Stores nothing and hands the data straight back, so results are never cached.
        return PassThroughCacheProcessor()
    }

    /**
     * The URL is fixed at enqueue time, so a later "api_url" change affects only requests queued
     * after it.
     */
    override fun addRequest(request: CachedSpiceRequest<*>, listeners: Set<RequestListener<*>>?) {
        val spiceRequest = request.spiceRequest
        if (spiceRequest is ApiRequest<*>) {
            spiceRequest.setApiUrl(apiClient.apiUrl)
        }
        super.addRequest(request, listeners)
    }

    override fun getNetworkStateChecker(): NetworkStateChecker {
        return DefaultNetworkStateChecker()

    }

    class PassThroughCacheProcessor : CacheManager() {

        override fun <T> saveDataToCacheAndReturnData(data: T, cacheKey: Any): T {
            return data
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        apiClient.unregisterListener()
    }
}
