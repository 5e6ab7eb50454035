/*
 * Reply to tracker/get_fuel, reusing the SensorValueResponse fields and adding only a labelled
 * toString.
 */
package com.elralix.android.client.app.api.tracker;

public class GetFuelResponse extends SensorValueResponse {

	@Override
	public String toString() {
		return "GetFuelResponse " + super.toString();
	}
}
