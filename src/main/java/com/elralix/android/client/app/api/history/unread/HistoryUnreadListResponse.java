/*
 * Reply type that binds the entity-list response to tracker history entries for the unread list.
 */
package com.elralix.android.client.app.api.history.unread;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;

public class HistoryUnreadListResponse extends EntityListResponse<TrackerHistoryEntry> {
}
