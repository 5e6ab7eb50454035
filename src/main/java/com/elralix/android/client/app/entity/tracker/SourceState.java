/*
 * Snapshot of a tracker source's latest reported state: position, GSM data, connection and
 * movement status, battery, and input and output flags. Battery and outputs carry their own update
 * times beside lastUpdate and actualTrackUpdate, and the boxed batteryLevel can be null.
 */
package com.elralix.android.client.app.entity.tracker;

import java.util.List;

import org.joda.time.DateTime;

public class SourceState {
	public int              sourceId;
	public GpsData          gps;
	public ConnectionStatus connectionStatus;
	public MovementStatus   movementStatus;
	public GsmData          gsm;
	public DateTime         lastUpdate;
	public DateTime         batteryUpdate;
	public Integer          batteryLevel;
	/**
	 * Inputs and outputs are indexed lists of on/off flags; inputs has no timestamp of its own,
	 * while outputs has outputsUpdate.
	 */
	public List<Boolean>    inputs;
	public List<Boolean>    outputs;
	public DateTime         outputsUpdate;
	public DateTime         actualTrackUpdate;

	@Override public String toString() {
		return "SourceState{" +
		       "sourceId=" + sourceId +
		       ", gps=" + gps +
		       ", connectionStatus=" + connectionStatus +
		       ", movementStatus=" + movementStatus +
		       ", gsm=" + gsm +
		       ", lastUpdate=" + lastUpdate +
		       ", batteryUpdate=" + batteryUpdate +
		       ", batteryLevel=" + batteryLevel +
		       ", inputs=" + inputs +
		       ", outputs=" + outputs +
		       ", outputsUpdate=" + outputsUpdate +
		       ", actualTrackUpdate=" + actualTrackUpdate +
		       '}';
	}
}
