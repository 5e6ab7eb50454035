/*
 * Immutable holder for one string value, set once at construction.
 */
package com.elralix.android.client.app.gcm;

public class GcmPayload {
	public final String value;

	public GcmPayload(String value) {
		this.value = value;
	}
}
