/*
 * Request for "history/unread/list" with fixed parameters: type "tracker" and a limit of 100
 * entries.
 */
package com.elralix.android.client.app.api.history.unread;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class HistoryUnreadListRequest extends AuthorizedRequest<HistoryUnreadListResponse> {

	public final int limit;
	public final String type;


	public HistoryUnreadListRequest(String sessionKey) {
		super("history/unread/list", HistoryUnreadListResponse.class, sessionKey);
		// Both values are final and set only here, so callers cannot change the limit or type per
		// request.
		limit = 100;
		type  = "tracker";
	}

}
