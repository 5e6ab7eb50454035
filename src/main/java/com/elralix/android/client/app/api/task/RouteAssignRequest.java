/*
 * Request for "task/route/assign" that links routeId with a tracker and reads an empty success
 * reply.
 */
package com.elralix.android.client.app.api.task;

import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;

public class RouteAssignRequest extends AuthorizedRequest<SuccessResponse> {

    public int routeId;
    /**
     * Boxed, unlike routeId, so null can be passed in and is held as null.
     */
    public Integer trackerId;


    public RouteAssignRequest(int routeId, Integer trackerId, String sessionKey) {
        super("task/route/assign", SuccessResponse.class, sessionKey);
        this.routeId = routeId;
        this.trackerId = trackerId;
    }
}
