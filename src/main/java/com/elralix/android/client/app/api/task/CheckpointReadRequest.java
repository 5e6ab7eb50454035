/*
 * Request for "task/checkpoint/read" that fetches one checkpoint by id; it reuses
 * TaskReadResponse, so the checkpoint comes back as a TaskEntry.
 */
package com.elralix.android.client.app.api.task;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class CheckpointReadRequest extends AuthorizedRequest<TaskReadResponse> {


    public int checkpointId;

    public CheckpointReadRequest(int checkpointId, String sessionKey) {
        super("task/checkpoint/read", TaskReadResponse.class, sessionKey);
        this.checkpointId = checkpointId;
    }
}
