/*
 * Reply carrying one DateTime under userTime, with a readable toString.
 */
package com.elralix.android.client.app.api.response;

import org.joda.time.DateTime;

public class UserTimeResponse {

	public DateTime userTime;


	@Override
	public String toString() {
		return "UserTimeResponse{" +
				"userTime=" + userTime +
				'}';
	}
}
