package com.elralix.android.client.app.entity.sensor;

import org.joda.time.DateTime;

/**
 * The last value a sensor reported, with its time.
 */
public class LastSensorData {

	public Double   value;
	public DateTime updateTime;

	@Override
	public String toString() {
		return "LastSensorData{" +
		       "value=" + value +
		       ", updateTime=" + updateTime +
		       '}';
	}
}
