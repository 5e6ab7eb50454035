/*
 * Holds one task assigned to a tracker: what it is, where, the time window it must be done in and
 * its status. Equality and hashing cover every field except tags, so entries can be compared and
 * used in sets. formatPeriod renders the window as text. isCanBeAssigned decides assignability
 * using the window end, TaskFilterType.unfinished and the status.
 */
package com.elralix.android.client.app.entity.task;

import app.core.TextFormatter;

import android.content.Context;

import java.text.MessageFormat;
import java.util.List;

import org.joda.time.DateTime;

public class TaskEntry {
    public TaskType type;
    public Integer id;
    public Integer userId;
    public Integer trackerId;
    public Integer parentId;
    public Integer order;
    public String externalId;
    public String label;
    public String description;
    public TaskLocation location;
    public DateTime from;
    public DateTime to;
    /**
     * Delays and durations that are plain ints default to 0 when absent, while stayDuration, an
     * Integer, may stay null.
     */
    public int maxDelay = 0;
    public DateTime arrivalDate;
    public int minArrivalDuration = 0;
    public int minStayDuration = 0;
    public Integer stayDuration;
    public TaskStatus status;
    public DateTime statusChangeDate;
    public String origin;
    public DateTime creationDate;
    public DateTime syncDate;
    /**
     * Not part of toString, equals or hashCode, so entries that differ only in tags compare equal
     * and hash alike.
     */
    public List<Integer> tags;

    /**
     * Leaves every object field null and the int fields at 0, so code that calls isCanBeAssigned
     * needs to and status set first.
     */
    public TaskEntry() {}

    /**
     * Shallow copy. The copy shares the same location object and tags list, so changing its radius
     * or address affects both entries.
     */
    public TaskEntry(TaskEntry entry) {
        type = entry.type;
        id = entry.id;
        userId = entry.userId;
        trackerId = entry.trackerId;
        parentId = entry.parentId;
        order = entry.order;
        externalId = entry.externalId;
        label = entry.label;
        description = entry.description;
        location = entry.location;
        from = entry.from;
        to = entry.to;
        maxDelay = entry.maxDelay;
        arrivalDate = entry.arrivalDate;
        minArrivalDuration = entry.minArrivalDuration;
        minStayDuration = entry.minStayDuration;
        stayDuration = entry.stayDuration;
        status = entry.status;
        statusChangeDate = entry.statusChangeDate;
        origin = entry.origin;
        creationDate = entry.creationDate;
        syncDate = entry.syncDate;
        tags = entry.tags;
    }

    @Override
    public String toString() {
        return "TaskEntry{" +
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
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() instead of using instanceof means a subclass such as
        // RouteStartEndTaskEntry never equals a plain TaskEntry with the same fields.
        if (o == null || getClass() != o.getClass()) return false;

        TaskEntry entry = (TaskEntry) o;

        // The int fields are compared first; they are primitives and cannot be null.
        if (maxDelay != entry.maxDelay) return false;
        if (minArrivalDuration != entry.minArrivalDuration) return false;
        if (minStayDuration != entry.minStayDuration) return false;
        // Enum constants are single instances, so != is enough for type and status and also treats
        // two nulls as equal.
        if (type != entry.type) return false;
        // Each nullable field is equal when both are null or when equals says so; a null on only
        // one side makes the entries differ.
        if (id != null ? !id.equals(entry.id) : entry.id != null) return false;
        if (userId != null ? !userId.equals(entry.userId) : entry.userId != null) return false;
        if (trackerId != null ? !trackerId.equals(entry.trackerId) : entry.trackerId != null)
            return false;
        if (parentId != null ? !parentId.equals(entry.parentId) : entry.parentId != null)
            return false;
        if (order != null ? !order.equals(entry.order) : entry.order != null) return false;
        if (externalId != null ? !externalId.equals(entry.externalId) : entry.externalId != null)
            return false;
        if (label != null ? !label.equals(entry.label) : entry.label != null) return false;
        if (description != null ? !description.equals(entry.description) : entry.description != null)
            return false;
        if (location != null ? !location.equals(entry.location) : entry.location != null)
            return false;
        if (from != null ? !from.equals(entry.from) : entry.from != null) return false;
        if (to != null ? !to.equals(entry.to) : entry.to != null) return false;
        if (arrivalDate != null ? !arrivalDate.equals(entry.arrivalDate) : entry.arrivalDate != null)
            return false;
        if (stayDuration != null ? !stayDuration.equals(entry.stayDuration) : entry.stayDuration != null)
            return false;
        if (status != entry.status) return false;
        if (statusChangeDate != null ? !statusChangeDate.equals(entry.statusChangeDate) : entry.statusChangeDate != null)
            return false;
        if (origin != null ? !origin.equals(entry.origin) : entry.origin != null) return false;
        if (creationDate != null ? !creationDate.equals(entry.creationDate) : entry.creationDate != null)
            return false;
        // The double negation returns true only when syncDate matches by the same null-aware rule
        // as the fields above.
        return !(syncDate != null ? !syncDate.equals(entry.syncDate) : entry.syncDate != null);

    }

    /**
     * Mixes in exactly the fields that equals compares, in a fixed order with the multiplier 31,
     * so entries that are equal always get the same hash. A null field contributes 0.
     */
    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (trackerId != null ? trackerId.hashCode() : 0);
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (order != null ? order.hashCode() : 0);
        result = 31 * result + (externalId != null ? externalId.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (from != null ? from.hashCode() : 0);
        result = 31 * result + (to != null ? to.hashCode() : 0);
        result = 31 * result + maxDelay;
        result = 31 * result + (arrivalDate != null ? arrivalDate.hashCode() : 0);
        result = 31 * result + minArrivalDuration;
        result = 31 * result + minStayDuration;
        result = 31 * result + (stayDuration != null ? stayDuration.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (statusChangeDate != null ? statusChangeDate.hashCode() : 0);
        result = 31 * result + (origin != null ? origin.hashCode() : 0);
        result = 31 * result + (creationDate != null ? creationDate.hashCode() : 0);
        result = 31 * result + (syncDate != null ? syncDate.hashCode() : 0);
        return result;
    }

    /**
     * Produces "from - to", each part formatted by TextFormatter for the given context.
     */
    public String formatPeriod(Context context) {
        return MessageFormat.format("{0} - {1}",
                TextFormatter.formatDateTime(from, context),
                TextFormatter.formatDateTime(to, context));
    }

    /**
     * The checks run left to right: to must be non-null and later than now, or this throws or
     * returns false. A null status makes unfinished.allows return false, so status.equals is never
     * reached. For example, an arrived task ending tomorrow passes the first two checks, since
     * arrived is not a finished status, but the last check makes it false.
     */
    public boolean isCanBeAssigned() {
        return to.isAfterNow() && TaskFilterType.unfinished.allows(this) && !status.equals(TaskStatus.arrived);
    }
}
