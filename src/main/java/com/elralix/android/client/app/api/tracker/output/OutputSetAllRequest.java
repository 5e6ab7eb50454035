package com.elralix.android.client.app.api.tracker.output;

import com.elralix.android.client.app.api.SingleTrackerRequest;

import java.util.ArrayList;

/**
 * Sets all digital outputs of a tracker at once, one state per output in output order.
 */
public class OutputSetAllRequest extends SingleTrackerRequest<OutputSetAllResponse> {

	public final ArrayList<Boolean> outputs;

	public OutputSetAllRequest(String hash, int trackerId, ArrayList<Boolean> outputs) {
		super("tracker/output/set_all", OutputSetAllResponse.class, hash, trackerId);
		this.outputs = outputs;
	}
}
