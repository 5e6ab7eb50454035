/*
 * Reply type that binds the entity-list response to RouteStartEndTaskEntry entries.
 */
package com.elralix.android.client.app.api.task;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.task.RouteStartEndTaskEntry;

public class RouteListResponse extends EntityListResponse<RouteStartEndTaskEntry> {
}
