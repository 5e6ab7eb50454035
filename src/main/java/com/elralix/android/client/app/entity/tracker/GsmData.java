package com.elralix.android.client.app.entity.tracker;

import org.joda.time.DateTime;

/**
 * The mobile network state of a tracker.
 */
public class GsmData {

	public Integer  signalLevel;
	public String   networkName;
	public Boolean  roaming;
	public DateTime updated;
}
