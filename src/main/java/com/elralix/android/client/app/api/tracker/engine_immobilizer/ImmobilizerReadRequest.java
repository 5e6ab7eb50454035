/*
 * Hands the read path, the ImmobilizerReadResponse reply class, the auth hash and the tracker id
 * to the SingleTrackerRequest base, and adds no field of its own.
 */
package com.elralix.android.client.app.api.tracker.engine_immobilizer;

import com.elralix.android.client.app.api.SingleTrackerRequest;

/**
 * Reads whether the tracker's engine immobilizer is on.
 */
public class ImmobilizerReadRequest extends SingleTrackerRequest<ImmobilizerReadResponse> {

	public ImmobilizerReadRequest(String hash, int trackerId) {
		super("tracker/engine_immobilizer/read", ImmobilizerReadResponse.class, hash, trackerId);
	}
}
