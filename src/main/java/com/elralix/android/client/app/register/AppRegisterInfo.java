package com.elralix.android.client.app.register;

/**
 * Result of collectInput: the email, the phone and whether validation failed.
 */
public class AppRegisterInfo {
	public final String email;
	public final String phone;
	public final boolean invalid;

	/**
	 * The email comes first, then the phone; callers must keep this order.
	 */
	public AppRegisterInfo(String email, String phone, boolean invalid) {
		this.email = email;
		this.phone = phone;
		this.invalid = invalid;
	}
}
