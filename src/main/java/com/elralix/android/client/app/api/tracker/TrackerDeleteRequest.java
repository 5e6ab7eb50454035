/*
 * Asks tracker/delete to remove the tracker with the given id, expecting a SuccessResponse.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;

public class TrackerDeleteRequest extends AuthorizedRequest<SuccessResponse> {
	/**
	 * Held here because the class extends AuthorizedRequest rather than a single-tracker request
	 * type.
	 */
	public final int trackerId;

	public TrackerDeleteRequest(int trackerId) {
		super("tracker/delete", SuccessResponse.class);
		this.trackerId = trackerId;
	}

	@Override
	public String toString() {
		return "TrackerDeleteRequest{" +
		       "trackerId=" + trackerId +
		       '}';
	}
}
