/*
 * Request for "history/unread/count" that always sets type to "tracker" and sends the session key.
 */
package com.elralix.android.client.app.api.history.unread;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class HistoryUnreadCountRequest extends AuthorizedRequest<HistoryUnreadCountResponse> {

	public final String type;


	public HistoryUnreadCountRequest(String sessionKey) {
		super("history/unread/count", HistoryUnreadCountResponse.class, sessionKey);
		type = "tracker";
	}

}
