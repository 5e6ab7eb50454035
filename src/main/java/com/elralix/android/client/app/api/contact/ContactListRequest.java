/*
 * Asks for the user's contacts and the trackers the user sees, given the session hash.
 */
package com.elralix.android.client.app.api.contact;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class ContactListRequest extends AuthorizedRequest<ContactListResponse> {

	public ContactListRequest(String hash) {
		super("contact/list", ContactListResponse.class, hash);
	}
}
