/*
 * Holds the shared OkHttp client and the current API base URL. It reads the URL from PrefsStore
 * and rereads it whenever the "api_url" preference changes. It registers itself on the default
 * shared preferences at construction, and its owner must call unregisterListener when done.
 */
package com.elralix.android.client.app.api

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import app.core.PrefsStore
import com.squareup.okhttp.OkHttpClient
import javax.net.ssl.HttpsURLConnection

class ApiClient(private val context: Context) : SharedPreferences.OnSharedPreferenceChangeListener {
    private val preferenceStorage: PrefsStore = PrefsStore(context)

    val httpClient: OkHttpClient

    /**
     * Changes only through onSharedPreferenceChanged, so readers of apiUrl always see the latest
     * stored server URL.
     */
    private var effectiveApiUrl: String

    val apiUrl: String
        get() = effectiveApiUrl

    init {
        this.effectiveApiUrl = preferenceStorage.getServerUrl()
        this.httpClient = HttpClientFactory.createHttpClient()
        // Before Lollipop the default SSL socket factory is wrapped in TlsEnablingSocketFactory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
            // Wraps the platform default factory rather than building a new one.
            this.httpClient.setSslSocketFactory(TlsEnablingSocketFactory(factory))
        }
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Any other key, including a null key, leaves the URL unchanged.
        if ("api_url" == key) {
            this.effectiveApiUrl = preferenceStorage.getServerUrl()
        }
    }

    fun unregisterListener() {
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this)
    }
}
