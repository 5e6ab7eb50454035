package com.elralix.android.client.app.entity.tracker;

import com.elralix.android.client.app.api.tracker.GetDiagnosticsResponse;
import com.elralix.android.client.app.api.tracker.SensorValueResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * A tracker's diagnostics, updated in place: the diagnostic inputs and the OBD/CAN states.
 */
public class DiagnosticState {

	public final SensorValueResponse diagnosticInputs = new SensorValueResponse();
	public final Map<String, String> states           = new HashMap<>();

	/**
	 * True while there is neither an input nor a state to show.
	 */
	public boolean isEmpty() {
		return diagnosticInputs.inputs.isEmpty() && states.isEmpty();
	}

	public void update(GetDiagnosticsResponse response) {
		diagnosticInputs.update(response);
		states.clear();
		if (response.states != null) {
			states.putAll(response.states);
		}
	}
}
