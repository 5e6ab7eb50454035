package com.elralix.android.client.app.api.tracker.status;

import com.elralix.android.client.app.api.SingleTrackerRequest;

/**
 * Gives a tracker one status of its status listing.
 */
public class AssignStatusRequest extends SingleTrackerRequest<AssignStatusResponse> {

	public final int statusId;

	public AssignStatusRequest(int trackerId, int statusId, String hash) {
		super("tracker/status/assign", AssignStatusResponse.class, hash, trackerId);
		this.statusId = statusId;
	}
}
