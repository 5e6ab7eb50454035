/*
 * Reply carrying the unread count, which stays 0 when the property is absent.
 */
package com.elralix.android.client.app.api.history.unread;

public class HistoryUnreadCountResponse {

	public int count;


	@Override
	public String toString() {
		return "HistoryUnreadCountResponse{" +
				"count=" + count +
				'}';
	}
}
