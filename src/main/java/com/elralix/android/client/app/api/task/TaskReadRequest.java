/*
 * Request for "task/read" that fetches one task by id; the reply holds that task in
 * TaskReadResponse.
 */
package com.elralix.android.client.app.api.task;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class TaskReadRequest extends AuthorizedRequest<TaskReadResponse> {


    public int taskId;

    public TaskReadRequest(int taskId, String sessionKey) {
        super("task/read", TaskReadResponse.class, sessionKey);
        this.taskId = taskId;
    }
}
