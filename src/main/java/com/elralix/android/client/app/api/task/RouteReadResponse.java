/*
 * Reply holding one route entry under the field value.
 */
package com.elralix.android.client.app.api.task;

import com.elralix.android.client.app.entity.task.RouteStartEndTaskEntry;

public class RouteReadResponse {

    public RouteStartEndTaskEntry value;
}
