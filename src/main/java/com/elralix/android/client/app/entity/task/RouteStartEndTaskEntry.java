/*
 * A task entry that also carries the ids of its route checkpoints. Its text form lists the
 * inherited fields plus checkpoint_ids. Equality and hashing come from TaskEntry, which ignores
 * checkpoint_ids but, because it compares getClass(), never counts this class equal to a plain
 * TaskEntry.
 */
package com.elralix.android.client.app.entity.task;

import java.util.List;

public class RouteStartEndTaskEntry extends TaskEntry{
    /**
     * Not part of equals or hashCode, so two route entries that differ only in these ids compare
     * equal.
     */
    public List<Integer> checkpoint_ids;

    @Override
    public String toString() {
        return "RouteStartEndTaskEntry{" +
                "type=" + type +
                ", id=" + id +
                ", userId=" + userId +
                ", trackerId=" + trackerId +
                ", parentId=" + parentId +
                ", order=" + order +
                ", externalId='" + externalId + '\'' +
                ", label='" + label + '\'' +
                ", description='" + description + '\'' +
                ", location=" + location +
                ", from=" + from +
                ", to=" + to +
                ", maxDelay=" + maxDelay +
                ", arrivalDate=" + arrivalDate +
                ", minArrivalDuration=" + minArrivalDuration +
                ", minStayDuration=" + minStayDuration +
                ", stayDuration=" + stayDuration +
                ", status=" + status +
                ", statusChangeDate=" + statusChangeDate +
                ", origin='" + origin + '\'' +
                ", creationDate=" + creationDate +
                ", syncDate=" + syncDate +
                ", checkpoint_ids=" + checkpoint_ids +
                '}';
    }
}
