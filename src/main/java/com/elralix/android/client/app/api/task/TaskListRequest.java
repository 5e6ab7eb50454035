/*
 * Request for "task/list" over an Interval for a set of trackers, with an optional set of status
 * strings. The reply lists task entries.
 */
package com.elralix.android.client.app.api.task;

import com.elralix.android.client.app.api.TimeSpanRequest;

import java.util.Set;

import org.joda.time.Interval;

public class TaskListRequest extends TimeSpanRequest<TaskListResponse> {

    public Set<Integer> trackers;
    public Set<String> statuses;


    /**
     * Statuses stay null with this constructor.
     */
    public TaskListRequest(Set<Integer> trackerIds, Interval interval, String sessionKey) {
        super("task/list", interval, TaskListResponse.class, sessionKey);
        trackers = trackerIds;
    }

    /**
     * Both sets are kept by reference, not copied.
     */
    public TaskListRequest(Set<Integer> trackerIds, Set<String> statusesList, Interval interval, String sessionKey) {
        super("task/list", interval, TaskListResponse.class, sessionKey);
        trackers = trackerIds;
        statuses = statusesList;
    }
}
