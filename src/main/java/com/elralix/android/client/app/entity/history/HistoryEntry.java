/*
 * Holds one history event as parsed from JSON, with its text, read flag, time and extra payload;
 * the id comes from the parent class, whose text toString adds after this class's own fields.
 */
package com.elralix.android.client.app.entity.history;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.elralix.android.commons.entity.AbstractIdentifiable;

import org.joda.time.DateTime;

public class HistoryEntry extends AbstractIdentifiable {

    public String event;
    public String message;
    /**
     * The JSON key "is_read" maps to this field, so the field name can change without breaking
     * parsing.
     */
    @JsonProperty("is_read")
    public boolean read;

    public DateTime time;
    public HistoryExtraObject extra;

    @Override
    public String toString() {
        return "HistoryEntry{" +
                "event='" + event + '\'' +
                ", message='" + message + '\'' +
                ", read=" + read +
                ", time=" + time +
                ", extra=" + extra +
                "} " + super.toString();
    }
}
