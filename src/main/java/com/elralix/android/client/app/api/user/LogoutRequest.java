/*
 * Calls user/logout with the given hash and expects a SuccessResponse. It is built like the other
 * hash-only requests, such as GetInfoRequest.
 */
package com.elralix.android.client.app.api.user;

import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;

public class LogoutRequest extends AuthorizedRequest<SuccessResponse> {

	public LogoutRequest(String hash) {
		super("user/logout", SuccessResponse.class, hash);
	}
}
