package com.elralix.android.client.app.api.tracker;

import java.util.Map;

/**
 * Diagnostic inputs in SensorValueResponse's shape, plus the OBD/CAN states keyed by state name
 * (values such as "1", "true" or text).
 */
public class GetDiagnosticsResponse extends SensorValueResponse {

	public Map<String, String> states;
}
