/*
 * Creates an account through user/register/mobile from a login, password, first name, locale, time
 * zone and dealer id. Like UserAuthRequest, it extends ApiRequest and sends no hash.
 */
package com.elralix.android.client.app.api.user;

import com.elralix.android.client.app.api.ApiRequest;

import java.util.Locale;

public class UserRegisterRequest extends ApiRequest<UserRegisterResponse> {

	public final String login;
	public final String password;
	public final String firstName;
	public final Locale locale;
	/**
	 * Held as a plain string, unlike locale, which is a Locale object.
	 */
	public final String timeZone;
	/**
	 * Boxed, so it may be null.
	 */
	public final Integer dealerId;

	public UserRegisterRequest(String login,
	                           String password,
	                           String firstName,
	                           Locale locale,
	                           String timeZone,
	                           Integer dealerId) {
		super("user/register/mobile", UserRegisterResponse.class);
		this.login = login;
		this.password = password;
		this.firstName = firstName;
		this.locale = locale;
		this.timeZone = timeZone;
		this.dealerId = dealerId;
	}
}
