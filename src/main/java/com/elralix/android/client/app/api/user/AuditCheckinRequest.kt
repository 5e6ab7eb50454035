package com.elralix.android.client.app.api.user

import com.elralix.android.client.app.api.AuthorizedRequest
import com.elralix.android.client.app.api.response.SuccessResponse

/**
 * Audit check-in for the authorized session.
 */
class AuditCheckinRequest(authHash: String?) : AuthorizedRequest<SuccessResponse>("user/audit/checkin", SuccessResponse::class.java, authHash)
