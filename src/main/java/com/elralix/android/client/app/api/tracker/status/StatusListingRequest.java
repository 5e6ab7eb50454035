/*
 * Sends only the auth hash to the listing path through the authorized base; the reply maps into
 * StatusListingResponse.
 */
package com.elralix.android.client.app.api.tracker.status;

import com.elralix.android.client.app.api.AuthorizedRequest;

/**
 * Lists the account's status listings.
 */
public class StatusListingRequest extends AuthorizedRequest<StatusListingResponse> {

	public StatusListingRequest(String hash) {
		super("tracker/status/listing/list", StatusListingResponse.class, hash);
	}
}
