/*
 * Request for "tracker/chat/list" on one tracker, asking for at most limit messages up to the
 * given time.
 */
package com.elralix.android.client.app.api.chat;

import com.elralix.android.client.app.api.SingleTrackerRequest;

import org.joda.time.DateTime;

public class MessageListRequest extends SingleTrackerRequest<MessageListResponse> {

	public DateTime from;
	public DateTime	to;
	public Integer	limit;
	public Boolean	ascending;

	public MessageListRequest(int trackerId, Integer limit, String sessionKey, DateTime to) {
		super("tracker/chat/list", MessageListResponse.class, sessionKey, trackerId);
		// The lower bound is fixed at zero milliseconds since the epoch, so callers set only the
		// upper bound and the limit; limit may be null.
		from = new DateTime(0);
		ascending = false;
		this.limit = limit;
		this.to = to;
	}

}
