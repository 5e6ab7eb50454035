/*
 * Sends the wanted immobilizer state through the SingleTrackerRequest base with the hash and
 * tracker id, and maps the reply into the empty ImmobilizerSetResponse.
 */
package com.elralix.android.client.app.api.tracker.engine_immobilizer;

import com.elralix.android.client.app.api.SingleTrackerRequest;

/**
 * Turns the tracker's engine immobilizer on or off.
 */
public class ImmobilizerSetRequest extends SingleTrackerRequest<ImmobilizerSetResponse> {

	public final boolean enabled;

	public ImmobilizerSetRequest(String hash, int trackerId, boolean enabled) {
		super("tracker/engine_immobilizer/set", ImmobilizerSetResponse.class, hash, trackerId);
		this.enabled = enabled;
	}
}
