/*
 * Shows or hides a service entry view based on a JSON service config kept in PrefsStore, and opens
 * its URL in ServiceWebActivity either on click or automatically. Each broadcast it receives
 * re-parses the stored config and then updates the view. refreshConfig asks the application to
 * check the monitor config, then updates the view from the config already held. Two Throttle keys,
 * reset when the receiver is built, gate the config check and the automatic opening with a 24-hour
 * window.
 */
package com.elralix.android.client.app.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import app.core.JsonHelper
import app.core.Logger
import app.core.PrefsStore
import shared.Throttle

import com.elralix.android.client.app.ClientApplication
import com.elralix.android.client.app.activity.ServiceWebActivity
import com.elralix.android.client.app.entity.ServiceConfig

import java.io.IOException
import java.util.concurrent.TimeUnit

class ServiceScreenReceiver(private val activity: Activity, private val serviceView: View) : BroadcastReceiver() {

    private val settings: PrefsStore
    /**
     * Null until a broadcast parses the stored JSON, and null again after a parse failure. While
     * it is null, the view is hidden.
     */
    private var serviceConfig: ServiceConfig? = null

    init {
        settings = PrefsStore(activity)
        serviceView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openServiceUrl()
            }
        })
        Throttle.reset("SHOW_SERVICE_SCREEN")
        Throttle.reset("SERVICE_CONFIG_CHECK")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.debug("Config on Receive")
        loadServiceConfig()
        updateServiceView()
    }

    private fun loadServiceConfig() {
        val configStr = settings.serviceConfig
        try {
            // Jackson parse errors are IOExceptions, so bad JSON ends in the catch. The check key
            // is marked only on success, so refreshConfig keeps asking for a check until a config
            // parses.
            serviceConfig = JsonHelper.mapper.readValue(configStr, ServiceConfig::class.java)
            Throttle.mark("SERVICE_CONFIG_CHECK")
        } catch (e: IOException) {
            serviceConfig = null
        }
    }

    private fun updateServiceView() {
        val config = serviceConfig
        // The view is visible only for an enabled config whose package list contains the
        // hard-coded package id.
        if (config != null && config.packages.contains("io.lacak.live") && config.enabled) {
            serviceView.visibility = View.VISIBLE
            // With showAlways set, the service page opens by itself at most once within each 24
            // hours after the last mark.
            if (config.showAlways && !Throttle.wasDoneWithin(TimeUnit.HOURS, 24L, "SHOW_SERVICE_SCREEN")) {
                Throttle.mark("SHOW_SERVICE_SCREEN")
                openServiceUrl()
            }
        } else {
            serviceView.visibility = View.GONE
        }
    }

    private fun openServiceUrl() {
        val config = serviceConfig
        // A null or empty URL makes the click do nothing.
        if (config != null && config.url != null) {
            val url = config.url
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(activity, ServiceWebActivity::class.java)
            // The URL is passed under the extra key "URL", which the receiving activity has to
            // read with the same key.
            intent.putExtra("URL", url)
            activity.startActivity(intent)
        }
    }

    fun refreshConfig() {
        // The application-level check is skipped if one was marked within the last 24 hours.
        // Either way, the view is then updated from the config already held, not from a new
        // result.
        if (!Throttle.wasDoneWithin(TimeUnit.HOURS, 24L, "SERVICE_CONFIG_CHECK")) {
            (activity.application as ClientApplication).checkMonitorConfig()
        }
        updateServiceView()
    }

    companion object
}
