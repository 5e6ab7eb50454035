package com.elralix.android.client.app.register;

/**
 * Result of collectInput: two field values and whether validation failed.
 */
public class AppRegisterInfo {
	public final String secondaryField;
	public final String primaryField;
	public final boolean invalid;

	/**
	 * The secondary field comes first, then the primary; callers must keep this order.
	 */
	public AppRegisterInfo(String secondaryField, String primaryField, boolean invalid) {
		this.secondaryField = secondaryField;
		this.primaryField = primaryField;
		this.invalid = invalid;
	}
}
