/*
 * Reply type that binds the entity-list response to TaskEntry entries.
 */
package com.elralix.android.client.app.api.task;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.task.TaskEntry;

public class TaskListResponse extends EntityListResponse<TaskEntry> {
}
