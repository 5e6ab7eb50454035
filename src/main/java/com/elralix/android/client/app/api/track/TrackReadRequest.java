/*
 * Asks the track/read endpoint for the points of one tracker over a from–to span, answered by
 * TrackReadResponse. The pointLimit, includeGsmLbs, trackId and filter options are fixed at
 * construction.
 */
package com.elralix.android.client.app.api.track;

import com.elralix.android.client.app.api.SingleTrackerTimeSpanRequest;

import org.joda.time.DateTime;

public class TrackReadRequest extends SingleTrackerTimeSpanRequest<TrackReadResponse> {

	public final int pointLimit;
	public final boolean includeGsmLbs;
	/**
	 * Boxed, so a caller may pass null here, while trackerId, an int, always has a value.
	 */
	public final Integer trackId;
	public final boolean filter;

	public TrackReadRequest(String hash,
	                        Integer trackId,
	                        int trackerId,
	                        DateTime from,
	                        DateTime to,
	                        int pointLimit,
	                        boolean includeGsmLbs,
	                        boolean filter) {

		super("track/read", TrackReadResponse.class, hash, trackerId, from, to);
		this.pointLimit = pointLimit;
		this.includeGsmLbs = includeGsmLbs;
		this.trackId = trackId;
		this.filter = filter;
	}
}
