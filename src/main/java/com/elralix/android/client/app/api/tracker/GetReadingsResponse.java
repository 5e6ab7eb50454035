/*
 * Reply to tracker/get_readings, adding only a labelled toString to SensorValueResponse.
 */
package com.elralix.android.client.app.api.tracker;

public class GetReadingsResponse extends SensorValueResponse {

	@Override
	public String toString() {
		return "GetReadingsResponse " + super.toString();
	}
}
