/*
 * Asks tracker/get_readings about one tracker. The reply, GetReadingsResponse, has the same
 * SensorValueResponse shape as the fuel call.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.SingleTrackerRequest;

public class GetReadingsRequest extends SingleTrackerRequest<GetReadingsResponse> {

	public GetReadingsRequest(String hash, int trackerId) {
		super("tracker/get_readings", GetReadingsResponse.class, hash, trackerId);
	}

	@Override
	public String toString() {
		return "GetReadingsRequest " + super.toString();
	}
}
