/*
 * Reply to user/register/mobile, holding only an activated flag.
 */
package com.elralix.android.client.app.api.user;

public class UserRegisterResponse {

	public boolean activated;
}
