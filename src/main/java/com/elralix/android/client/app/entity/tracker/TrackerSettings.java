package com.elralix.android.client.app.entity.tracker;

/**
 * Label and group of a tracker being registered.
 */
public class TrackerSettings {

	public final String  label;
	public final Integer groupId;

	public TrackerSettings(String label, Integer groupId) {
		this.label = label;
		this.groupId = groupId;
	}
}
