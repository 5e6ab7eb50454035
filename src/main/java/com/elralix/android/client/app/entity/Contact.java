package com.elralix.android.client.app.entity;

import com.elralix.android.client.app.entity.tracker.TrackerInfo;

import java.util.List;

/**
 * A contact of the user, with the trackers shared through it.
 */
public class Contact {

	public List<TrackerInfo> trackers;
}
