/*
 * Calls user/auth with a login, a password and a boxed dealer id that may be null. It extends
 * ApiRequest rather than AuthorizedRequest, so it carries no hash; the AuthResponse returns one.
 */
package com.elralix.android.client.app.api.user;

import com.elralix.android.client.app.api.ApiRequest;

public class UserAuthRequest extends ApiRequest<AuthResponse> {

	public final String login;
	public final String password;
	public final Integer dealerId;

	public UserAuthRequest(String login, String password, Integer dealerId) {
		super("user/auth", AuthResponse.class);
		this.login = login;
		this.password = password;
		this.dealerId = dealerId;
	}
}
