package com.elralix.android.client.app.api.tracker.counter;

import com.elralix.android.client.app.api.SingleTrackerRequest;
import com.elralix.android.client.app.entity.tracker.CounterType;

/**
 * Reads one counter of a tracker: the odometer in km or the engine hours.
 */
public class CounterRequest extends SingleTrackerRequest<CounterResponse> {

	public final CounterType type;

	public CounterRequest(int trackerId, CounterType type, String hash) {
		super("tracker/counter/read", CounterResponse.class, hash, trackerId);
		this.type = type;
	}
}
