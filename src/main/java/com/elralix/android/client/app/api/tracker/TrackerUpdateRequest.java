/*
 * Sends a tracker's group id and label to tracker/settings/update and expects a SuccessResponse.
 * Like TrackerDeleteRequest, it passes no hash to the superclass.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;

public class TrackerUpdateRequest extends AuthorizedRequest<SuccessResponse> {
	public final int trackerId;
	public final int groupId;
	public final String label;

	public TrackerUpdateRequest(int trackerId, int groupId, String label) {
		super("tracker/settings/update", SuccessResponse.class);
		this.trackerId = trackerId;
		this.groupId = groupId;
		this.label = label;
	}
}
