package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.SingleTrackerRequest;

/**
 * Retries the registration of a just-registered tracker; with a plugin, phone or email it sends
 * the app invite again to them.
 */
public class TrackerRegisterRetryRequest extends SingleTrackerRequest<TrackerRegisterRetryResponse> {

    public final Integer pluginId;
    public final String phone;
    public final String email;

    public TrackerRegisterRetryRequest(int trackerId, Integer pluginId, String phone, String email) {
        super("tracker/register/retry", TrackerRegisterRetryResponse.class, null, trackerId);
        this.pluginId = pluginId;
        this.phone = phone;
        this.email = email;
    }
}
