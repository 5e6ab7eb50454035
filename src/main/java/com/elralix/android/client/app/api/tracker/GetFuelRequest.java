/*
 * Asks tracker/get_fuel about one tracker, typed to GetFuelResponse; toString puts the class name
 * in front of the superclass text.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.SingleTrackerRequest;

public class GetFuelRequest extends SingleTrackerRequest<GetFuelResponse> {

	public GetFuelRequest(String hash, int trackerId) {
		super("tracker/get_fuel", GetFuelResponse.class, hash, trackerId);
	}

	@Override
	public String toString() {
		return "GetFuelRequest " + super.toString();
	}
}
