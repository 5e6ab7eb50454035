package com.elralix.android.client.app.entity

/**
 * The service notice that the monitor config describes: the app packages it is for, whether it
 * is on, whether it opens by itself, and the page it shows.
 */
data class ServiceConfig(
        val packages: List<String> = emptyList(),
        val enabled: Boolean = false,
        val showAlways: Boolean = false,
        val url: String? = null
)
