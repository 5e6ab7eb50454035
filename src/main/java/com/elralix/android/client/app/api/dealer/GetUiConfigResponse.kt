/*
 * Reply to the UI config call: a dealer and its settings, both null when absent.
 */
package com.elralix.android.client.app.api.dealer

import com.elralix.android.client.app.entity.dealer.Dealer
import com.elralix.android.client.app.entity.dealer.PaasSettings

data class GetUiConfigResponse(
        val dealer: Dealer? = null,
        val settings: PaasSettings? = null
)
