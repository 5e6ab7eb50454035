package com.elralix.android.client.app.entity.history;

import com.elralix.android.client.app.entity.tracker.TrackerLocation;

/**
 * A history event of a tracker, with where it happened. Two entries are equal when their ids are.
 */
public class TrackerHistoryEntry extends HistoryEntry {

	public int             trackerId;
	public TrackerLocation location;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		return id == ((TrackerHistoryEntry) o).id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
