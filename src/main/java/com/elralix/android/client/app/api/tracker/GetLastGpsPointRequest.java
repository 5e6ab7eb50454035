package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.SingleTrackerRequest;

/**
 * Fetches "tracker/get_last_gps_point": the last point of one tracker that came from GPS.
 */
public class GetLastGpsPointRequest extends SingleTrackerRequest<GetLastGpsPointResponse> {

	public GetLastGpsPointRequest(String hash, int trackerId) {
		super("tracker/get_last_gps_point", GetLastGpsPointResponse.class, hash, trackerId);
	}
}
