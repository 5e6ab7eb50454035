/*
 * Application entry point that sets up crash reporting, Joda time zone data and the UnknownSdk
 * when the process starts. It also fetches a remote service configuration on demand.
 * checkMonitorConfig starts at most one fetch until updateServiceConfig is called.
 * updateServiceConfig stores the result and broadcasts SERVICE_CONFIG_UPDATED when the result is
 * not empty.
 */
package com.elralix.android.client.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.v7.app.AppCompatDelegate
import android.text.TextUtils
import app.core.PrefsStore
import app.core.UnknownSdk
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.elralix.android.client.app.api.ApiClient
import com.elralix.android.client.app.api.ConfigFetchTask
import io.fabric.sdk.android.Fabric
import net.danlew.android.joda.JodaTimeAndroid

class ClientApplication : Application() {
    private var monitorRequested: Boolean = false

    private lateinit var apiClient: ApiClient

    override fun onCreate() {
        super.onCreate()
        // Building an ApiClient registers it as a listener on the default shared preferences, so
        // it follows server URL changes.
        apiClient = ApiClient(this)
        val httpConfig = CrashlyticsCore.Builder()
                .disabled(false)
                .build()
        Fabric.with(this,
                Crashlytics.Builder()
                    .core(httpConfig)
                    .build(),
                Crashlytics())
        JodaTimeAndroid.init(this)
        UnknownSdk.init(this)
    }

    /**
     * The flag is set only when an active network exists, so a call made while offline leaves it
     * false and a later call can try again.
     */
    fun checkMonitorConfig() {
        val allowRequesting = !monitorRequested

        if (allowRequesting) {
            val networkStatus = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

            if (networkStatus != null) {
                monitorRequested = true
                ConfigFetchTask(this).execute("https://monitor-config.example/mobile-migration/android_monitor.json")
            }
        }
    }

    /**
     * A null or empty config is still written to the store, but no broadcast is sent for it.
     * Clearing the flag lets the next checkMonitorConfig fetch again.
     */
    fun updateServiceConfig(config: String?) {
        PrefsStore(this).serviceConfig = config
        monitorRequested = false
        if (!TextUtils.isEmpty(config)) {
            sendBroadcast(Intent("SERVICE_CONFIG_UPDATED"))
        }
    }

    companion object {

        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Compares two fixed strings, so the result never changes at runtime; with these values it
         * is false.
         */
        @JvmStatic
        val isDemoMode: Boolean
            get() = "acmetrack".equals("demobrand", ignoreCase = true)


    }
}
