package com.elralix.android.client.app.api.tracker.status;

import com.elralix.android.commons.entity.status.Status;
import com.elralix.android.commons.entity.status.StatusChange;

/**
 * Both fields are null while the tracker has no status.
 */
public class TrackerStatusResponse {

	public Status       currentStatus;
	public StatusChange lastChange;

	/**
	 * Takes over the other response's values, so holders of this object see them.
	 */
	public void update(TrackerStatusResponse response) {
		currentStatus = response.currentStatus;
		lastChange = response.lastChange;
	}
}
