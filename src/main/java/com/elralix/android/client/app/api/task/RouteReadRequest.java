/*
 * Request for "task/route/read" that fetches one route by id, read into RouteReadResponse.
 */
package com.elralix.android.client.app.api.task;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class RouteReadRequest extends AuthorizedRequest<RouteReadResponse> {


    public int routeId;

    public RouteReadRequest(int routeId, String sessionKey) {
        super("task/route/read", RouteReadResponse.class, sessionKey);
        this.routeId = routeId;
    }
}
