package com.elralix.android.client.app.api.tracker.alarm_mode;

import com.elralix.android.client.app.api.SingleTrackerRequest;

/**
 * Reads whether the tracker's alarm mode is on.
 */
public class AlarmModeReadRequest extends SingleTrackerRequest<AlarmModeReadResponse> {

	public AlarmModeReadRequest(String hash, int trackerId) {
		super("tracker/alarm_mode/read", AlarmModeReadResponse.class, hash, trackerId);
	}
}
