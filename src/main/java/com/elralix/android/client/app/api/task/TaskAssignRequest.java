/*
 * Request for "task/assign" that links taskId with a tracker and expects an empty success reply.
 */
package com.elralix.android.client.app.api.task;

import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;

public class TaskAssignRequest extends AuthorizedRequest<SuccessResponse> {

    public int taskId;
    /**
     * Boxed so a null tracker id can be passed, while taskId must be a plain int.
     */
    public Integer trackerId;


    public TaskAssignRequest(int taskId, Integer trackerId, String sessionKey) {
        super("task/assign", SuccessResponse.class, sessionKey);
        this.taskId = taskId;
        this.trackerId = trackerId;
    }
}
