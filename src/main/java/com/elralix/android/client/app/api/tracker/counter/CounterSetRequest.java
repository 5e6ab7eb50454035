/*
 * Builds the request to correct one tracker counter; the path, reply class, hash and tracker id go
 * to the SingleTrackerRequest base, and the counter type and value stay as public final fields.
 */
package com.elralix.android.client.app.api.tracker.counter;

import com.elralix.android.client.app.api.SingleTrackerRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;
import com.elralix.android.client.app.entity.tracker.CounterType;

/**
 * Corrects one counter of a tracker; the odometer value is in km.
 */
public class CounterSetRequest extends SingleTrackerRequest<SuccessResponse> {

	public final CounterType type;
	public final float value;

	/**
	 * The hash comes last in this signature but is still passed to the base before the tracker id,
	 * unlike the order of the other tracker constructors here.
	 */
	public CounterSetRequest(int trackerId, CounterType type, float value, String hash) {
		super("tracker/counter/set", SuccessResponse.class, hash, trackerId);
		this.type = type;
		this.value = value;
	}
}
