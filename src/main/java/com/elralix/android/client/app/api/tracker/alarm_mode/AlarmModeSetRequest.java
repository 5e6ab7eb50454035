/*
 * Sets the alarm mode of one tracker: the id and the enabled flag go with the hash.
 */
package com.elralix.android.client.app.api.tracker.alarm_mode;

import com.elralix.android.client.app.api.SingleTrackerRequest;

/**
 * Turns the tracker's alarm mode on or off.
 */
public class AlarmModeSetRequest extends SingleTrackerRequest<AlarmModeSetResponse> {

	public final boolean enabled;

	/**
	 * The reply type, AlarmModeSetResponse, maps no fields, so the caller reads nothing from it.
	 */
	public AlarmModeSetRequest(String hash, int trackerId, boolean enabled) {
		super("tracker/alarm_mode/set", AlarmModeSetResponse.class, hash, trackerId);
		this.enabled = enabled;
	}
}
