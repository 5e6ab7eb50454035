package com.elralix.android.client.app.api

import app.core.wo
import app.core.wq
import app.core.wr
import app.core.wu
import android.os.Build
import java.io.IOException
import java.util.concurrent.TimeUnit

object HttpClientFactory {

    private object UserAgentInterceptor : wo {
        @Throws(IOException::class)
        override fun intercept(chain: wo.a_2): wu {
            val original = chain.b()

            // Example: on API 21 the header is "21 acmetrack Android Monitor 2.7.4 (v66)".
            val userAgent = Build.VERSION.SDK_INT.toString() + " acmetrack Android Monitor 2.7.4 (v66)"

            return chain.a(original.g()
                    .a("User-Agent", userAgent)
                    .a())
        }
    }

    fun createHttpClient(): wq {
        return configureHttpClient()
    }

    private fun configureHttpClient(): wq {
        val result = wq()
        result.v().add(UserAgentInterceptor)
        // Only HTTP/1.1 and SPDY/3 are offered.
        val protocols = listOf(wr.HTTP_1_1, wr.SPDY_3)
        result.a(protocols)
        // Both timeouts are 14 seconds.
        result.b(14L, TimeUnit.SECONDS)
        result.a(14L, TimeUnit.SECONDS)
        return result
    }
}
