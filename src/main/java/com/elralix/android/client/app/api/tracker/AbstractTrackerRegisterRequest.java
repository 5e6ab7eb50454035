/*
 * Base of the register requests: subclasses pass their own path and reply class, and the settings
 * go along with the hash.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.entity.tracker.TrackerSettings;

/**
 * Registers a tracker with the label and group given in settings.
 */
public abstract class AbstractTrackerRegisterRequest<T> extends AuthorizedRequest<T> {

    public final TrackerSettings settings;

    protected AbstractTrackerRegisterRequest(String path, String hash, TrackerSettings settings, Class<T> clazz) {
        super(path, clazz, hash);
        this.settings = settings;
    }

    @Override
    public String toString() {
        // Only the label is printed; a null settings prints label='null' rather than failing.
        return "AbstractTrackerRegisterRequest{" +
                "label='" + (settings == null ? null : settings.label) + '\'' +
                "} " + super.toString();
    }
}
