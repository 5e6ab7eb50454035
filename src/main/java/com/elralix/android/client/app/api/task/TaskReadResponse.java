/*
 * Reply holding one TaskEntry under value, shared by task and checkpoint reads.
 */
package com.elralix.android.client.app.api.task;

import com.elralix.android.client.app.entity.task.TaskEntry;

public class TaskReadResponse {

    public TaskEntry value;
}
