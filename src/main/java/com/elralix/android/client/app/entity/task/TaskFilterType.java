/*
 * Filters tasks for the task list by status, each constant tied to its menu item id. allows
 * decides per task, and menuIdToFilterType turns a selected menu item into a filter.
 */
package com.elralix.android.client.app.entity.task;

import io.lacak.live.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum TaskFilterType {
    all(R.id.taskFilterMenuAll) {
        @Override
        public boolean allows(TaskEntry task) {
            return true;
        }
    },
    finished(R.id.taskFilterMenuFinished) {
        @Override
        public boolean allows(TaskEntry task) {
            if (task.status == null) {
                return false;
            }
            // Finished means one of done, failed, delayed or faulty; every other status counts as
            // unfinished.
            return FINISHED_STATUSES.contains(task.status);
        }
    },
    unfinished(R.id.taskFilterMenuUnfinished) {
        @Override
        public boolean allows(TaskEntry task) {
            // A task with no status is excluded by both finished and unfinished, so only the all
            // filter shows it.
            if (task.status == null) {
                return false;
            }
            return !FINISHED_STATUSES.contains(task.status);
        }
    };

    /**
     * Statuses of finished tasks
     */
    public static final Set<TaskStatus> FINISHED_STATUSES =
            new HashSet<>(Arrays.asList(TaskStatus.done, TaskStatus.failed, TaskStatus.delayed,
                    TaskStatus.faulty));

    public final int menuId;

    TaskFilterType(int menuId) {
        this.menuId = menuId;
    }

    /**
     * Returns null when no constant has this menu id, so callers must handle a menu item that is
     * not a filter.
     */
    public static TaskFilterType menuIdToFilterType(int menuId) {
        for (TaskFilterType filterType : TaskFilterType.values()) {
            if (filterType.menuId == menuId) {
                return filterType;
            }
        }
        return null;
    }

    public abstract boolean allows(TaskEntry task);
}
