package com.elralix.android.client.app.api.tracker.status;

import com.elralix.android.client.app.api.SingleTrackerRequest;

/**
 * Reads a tracker's current custom status and its last change.
 */
public class TrackerStatusRequest extends SingleTrackerRequest<TrackerStatusResponse> {

	public TrackerStatusRequest(String hash, int trackerId) {
		super("tracker/status/read", TrackerStatusResponse.class, hash, trackerId);
	}
}
