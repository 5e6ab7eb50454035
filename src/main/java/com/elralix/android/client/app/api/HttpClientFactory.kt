/*
 * Builds the OkHttp client used for API calls. The client stamps every request with a fixed
 * User-Agent, allows HTTP/1.1 and SPDY/3, and uses 14-second connect and read timeouts.
 */
package com.elralix.android.client.app.api

import android.os.Build
import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Protocol
import com.squareup.okhttp.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

object HttpClientFactory {

    private object UserAgentInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()

            // Starts with the SDK level: on SDK 21 this gives "21 acmetrack Android Monitor 2.7.4
            // (v66)".
            val userAgent = Build.VERSION.SDK_INT.toString() + " acmetrack Android Monitor 2.7.4 (v66)"

            // Any User-Agent the caller set is replaced, not appended to.
            return chain.proceed(original.newBuilder()
                    .header("User-Agent", userAgent)
                    .build())
        }
    }

    fun createHttpClient(): OkHttpClient {
        return configureHttpClient()
    }

    private fun configureHttpClient(): OkHttpClient {
        val result = OkHttpClient()
        result.interceptors().add(UserAgentInterceptor)
        val protocols = listOf(Protocol.HTTP_1_1, Protocol.SPDY_3)
        result.setProtocols(protocols)
        result.setReadTimeout(14L, TimeUnit.SECONDS)
        result.setConnectTimeout(14L, TimeUnit.SECONDS)
        return result
    }
}
