/*
 * Posts a listing id to the status list path through the authorized base, which is not bound to a
 * tracker, and maps the reply into StatusListResponse.
 */
package com.elralix.android.client.app.api.tracker.status;

import com.elralix.android.client.app.api.AuthorizedRequest;

/**
 * Lists the statuses of one status listing.
 */
public class StatusListRequest extends AuthorizedRequest<StatusListResponse> {

	/**
	 * Boxed, so it may be null.
	 */
	public final Integer listingId;

	public StatusListRequest(Integer listingId, String hash) {
		super("tracker/status/list", StatusListResponse.class, hash);
		this.listingId = listingId;
	}
}
