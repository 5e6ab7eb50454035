package com.elralix.android.client.app.api.chat;

import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;

/**
 * Marks every chat message read. The caller fills in the hash.
 */
public class AllAsReadRequest extends AuthorizedRequest<SuccessResponse> {

	public AllAsReadRequest() {
		super("tracker/chat/mark_all_read", SuccessResponse.class);
	}
}
