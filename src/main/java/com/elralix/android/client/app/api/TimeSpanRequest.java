/*
 * An authorized request bounded by from and to times. These are given separately or taken from a
 * Joda Interval's start and end.
 */
package com.elralix.android.client.app.api;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class TimeSpanRequest<T> extends AuthorizedRequest<T> {

    public final DateTime to;
    public final DateTime from;

    public TimeSpanRequest(String urlSuffix,
                           Class<T> clazz, String hash,
                           DateTime from, DateTime to) {
        super(urlSuffix, clazz, hash);
        this.to = to;
        this.from = from;
    }

    /**
     * An Interval always ends at or after its start, so this path keeps from no later than to; the
     * other constructor does not check the order.
     */
    public TimeSpanRequest(String urlSuffix, Interval interval, Class<T> clazz, String hash) {
        super(urlSuffix, clazz, hash);
        from = interval.getStart();
        to = interval.getEnd();
    }

    @Override
    public String toString() {
        return "TimeSpanRequest{" +
                "from=" + from +
                ", to=" + to +
                "} " + super.toString();
    }
}
