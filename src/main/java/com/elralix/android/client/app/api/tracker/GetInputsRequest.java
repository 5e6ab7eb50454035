/*
 * Asks tracker/get_inputs about one tracker, passing the path, hash and tracker id to
 * SingleTrackerRequest.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.SingleTrackerRequest;

public class GetInputsRequest extends SingleTrackerRequest<GetInputsResponse> {

	public GetInputsRequest(String hash, int trackerId) {
		super("tracker/get_inputs", GetInputsResponse.class, hash, trackerId);
	}
}
