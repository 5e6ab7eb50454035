package com.elralix.android.client.app.entity.tracker;

/**
 * One point of a track.
 */
public class TrackPoint extends TrackerLocation {
}
