package com.elralix.android.client.app.entity

/**
 * Settings handed over by a QR code's setup page: dealer, UI domain and API server. Each may be
 * left out.
 */
data class SettingsEntity(
        val dealer: Int? = null,
        val domain: String? = null,
        val api: String? = null
)
