package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.SingleTrackerRequest;

/**
 * Fetches "tracker/get_diagnostics" for one tracker: its diagnostic inputs and OBD/CAN states.
 */
public class GetDiagnosticsRequest extends SingleTrackerRequest<GetDiagnosticsResponse> {

	public GetDiagnosticsRequest(String hash, int trackerId) {
		super("tracker/get_diagnostics", GetDiagnosticsResponse.class, hash, trackerId);
	}
}
