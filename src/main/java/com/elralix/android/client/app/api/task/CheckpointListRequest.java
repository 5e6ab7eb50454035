/*
 * Request for "task/checkpoint/list" that asks for the checkpoints with the given ids, read as a
 * list of task entries.
 */
package com.elralix.android.client.app.api.task;

import com.elralix.android.client.app.api.AuthorizedRequest;

import java.util.List;

public class CheckpointListRequest extends AuthorizedRequest<CheckpointListResponse> {


    public List<Integer> checkpointIds;

    public CheckpointListRequest(List<Integer> checkpointIds, String sessionKey) {
        super("task/checkpoint/list", CheckpointListResponse.class, sessionKey);
        // The caller's list is kept by reference, so later changes to it show in this request.
        this.checkpointIds = checkpointIds;
    }
}
