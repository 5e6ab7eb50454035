/*
 * Request for "history/tracker/list" on one tracker over a from-to span. The span goes to
 * TimeSpanRequest, and the limit and ordering are held here.
 */
package com.elralix.android.client.app.api.history.tracker;

import com.elralix.android.client.app.api.TimeSpanRequest;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class HistoryTrackerListRequest extends TimeSpanRequest<HistoryTrackerListResponse> {

	public final List<Integer> trackers;
	public final Integer	limit;
	public final boolean	ascending;


	/**
	 * Shorthand with no limit and ascending order: (key, 7, from, to) gives trackers [7], limit
	 * null, ascending true.
	 */
	public HistoryTrackerListRequest(String sessionKey, int trackerId, DateTime from, DateTime to) {
		this(sessionKey, trackerId, null, from, to, true);
	}

	public HistoryTrackerListRequest(String sessionKey, int trackerId, Integer limit, DateTime from, DateTime to, boolean ascending) {
		super("history/tracker/list", HistoryTrackerListResponse.class, sessionKey, from, to);
		// singletonList gives a one-element list that cannot be changed, so trackers always holds
		// exactly the one id.
		this.trackers = Collections.singletonList(trackerId);
		this.limit = limit;
		this.ascending = ascending;
	}

	/**
	 * Prints only trackers plus the superclass text; limit and ascending are left out.
	 */
	@Override
	public String toString() {
		return "HistoryTrackerListRequest{" +
				"trackers=" + trackers +
				"} " + super.toString();
	}
}
