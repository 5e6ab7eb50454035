/*
 * Reply to user/auth, carrying one hash string.
 */
package com.elralix.android.client.app.api.user;

public class AuthResponse {

	public String hash;
}
