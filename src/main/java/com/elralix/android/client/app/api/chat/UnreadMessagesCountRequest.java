/*
 * Asks for the unread chat counts; the reply maps each tracker id to its count.
 */
package com.elralix.android.client.app.api.chat;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class UnreadMessagesCountRequest extends AuthorizedRequest<UnreadMessageCountResponse> {

	public UnreadMessagesCountRequest(String sessionKey) {
		super("tracker/chat/unread/count", UnreadMessageCountResponse.class, sessionKey);
	}
}
