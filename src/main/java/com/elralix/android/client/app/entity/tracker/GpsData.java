/*
 * Plain holder of a tracker's last fix. gsmLbs and signalLevel are boxed and may be null; speed,
 * heading and precision default to 0.
 */
package com.elralix.android.client.app.entity.tracker;

import org.joda.time.DateTime;

/**
 * The last GPS fix of a tracker.
 */
public class GpsData {

	public TrackerLocation location;
	public int             speed;
	public int             heading;
	public Boolean         gsmLbs;
	public int             precision;
	public Integer         signalLevel;
	public DateTime        updated;
}
