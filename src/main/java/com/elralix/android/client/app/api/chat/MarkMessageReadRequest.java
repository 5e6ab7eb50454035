package com.elralix.android.client.app.api.chat;

import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;

/**
 * Marks one message read. The caller fills in the hash.
 */
public class MarkMessageReadRequest extends AuthorizedRequest<SuccessResponse> {

	public Integer id;

	public MarkMessageReadRequest(Integer id) {
		super("tracker/chat/mark_read", SuccessResponse.class);
		this.id = id;
	}
}
