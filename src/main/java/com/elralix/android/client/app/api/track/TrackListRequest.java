/*
 * Describes a call to the track/list endpoint for one tracker over a from–to span, with four
 * boolean options held as public final fields. The path, reply class, hash, tracker id and span go
 * to SingleTrackerTimeSpanRequest, and the reply is typed as TrackListResponse.
 */
package com.elralix.android.client.app.api.track;

import com.elralix.android.client.app.api.SingleTrackerTimeSpanRequest;

import org.joda.time.DateTime;

public class TrackListRequest extends SingleTrackerTimeSpanRequest<TrackListResponse> {

	public final boolean filter;
	public final boolean split;
	public final boolean includeGsmLbs;
	public final boolean clusterSingleReports;

	/**
	 * The hash comes last here but first in TrackReadRequest, so check the argument order when
	 * moving code between the two.
	 */
	public TrackListRequest(int trackerId,
	                        DateTime from,
	                        DateTime to,
	                        boolean filter,
	                        boolean split,
	                        boolean includeGsmLbs,
	                        boolean clusterSingleReports,
	                        String hash) {
		super("track/list", TrackListResponse.class, hash, trackerId, from, to);
		this.filter = filter;
		this.split = split;
		this.includeGsmLbs = includeGsmLbs;
		this.clusterSingleReports = clusterSingleReports;
	}

	@Override
	public String toString() {
		return "TrackListRequest{" +
		       "trackerId=" + trackerId +
		       ", from=" + from +
		       ", to=" + to +
		       ", filter=" + filter +
		       ", split=" + split +
		       ", includeGsmLbs=" + includeGsmLbs +
		       ", clusterSingleReports=" + clusterSingleReports +
		       '}';
	}
}
