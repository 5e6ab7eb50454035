/*
 * Asks tracker/get_states about several trackers in one call, and the reply is a
 * GetStatesResponse.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class GetStatesRequest extends AuthorizedRequest<GetStatesResponse> {

	/**
	 * Holds the caller's reference as passed, so any later change to that collection shows up in
	 * this request.
	 */
	public final Iterable<Integer> trackers;

	public GetStatesRequest(String hash, Iterable<Integer> trackers) {
		super("tracker/get_states", GetStatesResponse.class, hash);
		this.trackers = trackers;
	}

	@Override
	public String toString() {
		return "GetStatesRequest{" +
		       "trackers=" + trackers +
		       '}';
	}
}
