/*
 * Entity-list reply that adds a limitExceeded flag, which stays false when the property is
 * missing.
 */
package com.elralix.android.client.app.api.response;

public class DateLimitedResponse<T> extends EntityListResponse<T> {

	public boolean limitExceeded;


	@Override
	public String toString() {
		return "DateLimitedResponse{" +
				"limitExceeded=" + limitExceeded +
				"} " + super.toString();
	}
}
