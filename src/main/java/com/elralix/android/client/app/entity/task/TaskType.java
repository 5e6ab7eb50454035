/*
 * Three kinds of task entry; their lowercase names are what name() returns.
 */
package com.elralix.android.client.app.entity.task;

public enum TaskType {
	task, checkpoint, route
}
