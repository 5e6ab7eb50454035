/*
 * Reply to tracker/get_states: a map from Integer to SourceState, plus the user time inherited
 * from UserTimeResponse, both printed by toString.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.response.UserTimeResponse;
import com.elralix.android.client.app.entity.tracker.SourceState;

import java.util.Map;

public class GetStatesResponse extends UserTimeResponse {

	public Map<Integer, SourceState> states;

	@Override
	public String toString() {
		return "GetStatesResponse{" +
		       "states=" + states +
		       "} " + super.toString();
	}
}
