/*
 * Reply holding a list of tracker history entries, in EntityListResponse's shape.
 */
package com.elralix.android.client.app.api.history.tracker;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;

public class HistoryTrackerListResponse extends EntityListResponse<TrackerHistoryEntry> {
}
