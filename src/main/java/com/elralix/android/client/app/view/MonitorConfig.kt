/*
 * Holds the path segment and setup wait used by the QR monitor setup.
 */
package com.elralix.android.client.app.view

object MonitorConfig {
    public val monitorPath = "get-monitor"
    public val timeoutMillis = 8000L
}
