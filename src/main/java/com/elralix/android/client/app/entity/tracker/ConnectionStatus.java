/*
 * Enumerates tracker connection states, each pairing a display string resource with a connected
 * flag and a sort rank.
 */
package com.elralix.android.client.app.entity.tracker;

import io.lacak.live.R;

public enum ConnectionStatus {
	/**
	 * Only active and idle count as connected; offline, signal_lost and just_registered do not.
	 * Sorting priority rises from 0 to 4 in declaration order, so it equals each constant's
	 * ordinal().
	 */
	active(R.string.status_active, true, 0),
	offline(R.string.status_offline, false, 1),
	idle(R.string.status_idle, true, 2),
	signal_lost(R.string.status_signal_lost, false, 3),
	just_registered(R.string.status_just_registered, false, 4),
	;

	private final int    stringId;
	private final boolean isConnected;
	private final int sortingPriority;

	ConnectionStatus(int stringId, boolean isConnected, int sortingPriority) {
		this.stringId = stringId;
		this.isConnected = isConnected;
		this.sortingPriority = sortingPriority;
	}

	public int getStringId() {
		return stringId;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public int getSortingPriority() {
		return sortingPriority;
	}
}
