/*
 * A time-span request tied to a single tracker id. The id is fixed at construction together with
 * the hash and the from and to bounds.
 */
package com.elralix.android.client.app.api;

import org.joda.time.DateTime;

public abstract class SingleTrackerTimeSpanRequest<T> extends TimeSpanRequest<T> {
    public final int trackerId;

    public SingleTrackerTimeSpanRequest(String urlSuffix,
                                        Class<T> clazz, String hash,
                                        int trackerId, DateTime from, DateTime to) {
        super(urlSuffix, clazz, hash, from, to);
        this.trackerId = trackerId;
    }
}
