/*
 * Reply with a single enabled flag, which is false when the property is missing.
 */
package com.elralix.android.client.app.api.response;

public class SomethingEnabledResponse {

	public boolean enabled;

}
