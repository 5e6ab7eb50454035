/*
 * Adds the tracker id to an authorized request; subclasses pass their path, reply class and hash.
 */
package com.elralix.android.client.app.api;

/**
 * Authorized request about one tracker, sent as trackerId.
 */
public abstract class SingleTrackerRequest<T> extends AuthorizedRequest<T> {

    public final int trackerId;

    public SingleTrackerRequest(String urlSuffix, Class<T> clazz, String hash, int trackerId) {
        super(urlSuffix, clazz, hash);
        this.trackerId = trackerId;
    }

    @Override
    public String toString() {
        // Puts trackerId ahead of the parent's own text in logs.
        return "SingleTrackerRequest{" +
                "trackerId=" + trackerId +
                "} " + super.toString();
    }
}
