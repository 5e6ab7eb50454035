/*
 * Asks user/get_info, sending only the hash; the reply is typed as GetInfoResponse.
 */
package com.elralix.android.client.app.api.user;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class GetInfoRequest extends AuthorizedRequest<GetInfoResponse> {

	public GetInfoRequest(String hash) {
		super("user/get_info", GetInfoResponse.class, hash);
	}
}
