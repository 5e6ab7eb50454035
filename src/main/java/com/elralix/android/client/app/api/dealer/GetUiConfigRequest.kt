/*
 * Describes the dealer/get_ui_config API call, whose reply is parsed as GetUiConfigResponse.
 */
package com.elralix.android.client.app.api.dealer

import com.elralix.android.client.app.api.ApiRequest

class GetUiConfigRequest(var domain: String) : ApiRequest<GetUiConfigResponse>("dealer/get_ui_config", GetUiConfigResponse::class.java)
