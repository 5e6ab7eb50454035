/*
 * Reply to tracker/get_inputs, holding a Boolean list, an InputState list and an update time
 * alongside the inherited user time.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.response.UserTimeResponse;
import com.elralix.android.client.app.entity.sensor.InputState;

import java.util.List;

import org.joda.time.DateTime;

public class GetInputsResponse extends UserTimeResponse {

	public List<Boolean> inputs;
	public List<InputState> states;
	/**
	 * Separate from the userTime that UserTimeResponse supplies; toString prints both.
	 */
	public DateTime updateTime;

	@Override
	public String toString() {
		return "GetInputsResponse{" +
		       "inputs=" + inputs +
		       ", states=" + states +
		       ", updateTime=" + updateTime +
		       "} " + super.toString();
	}
}
