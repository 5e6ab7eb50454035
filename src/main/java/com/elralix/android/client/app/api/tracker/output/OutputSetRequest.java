package com.elralix.android.client.app.api.tracker.output;

import com.elralix.android.client.app.api.SingleTrackerRequest;

/**
 * Switches one digital output of a tracker; outputs are numbered from 1.
 */
public class OutputSetRequest extends SingleTrackerRequest<OutputSetResponse> {

	public final int outputNumber;
	public final boolean enable;

	public OutputSetRequest(String hash, int trackerId, int outputNumber, boolean enable) {
		super("tracker/output/set", OutputSetResponse.class, hash, trackerId);
		this.outputNumber = outputNumber;
		this.enable = enable;
	}
}
