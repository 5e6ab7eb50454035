/*
 * Sends a name and IMEI to the quick register path.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.AuthorizedRequest;

/**
 * Registers a hardware tracker by its name and IMEI.
 */
public class TrackerRegisterQuickRequest extends AuthorizedRequest<TrackerRegisterQuickResponse> {

    public final String name;
    public final String imei;

    public TrackerRegisterQuickRequest(String name, String imei) {
        // Unlike most requests here, no hash is given to the constructor; the two-argument parent
        // constructor is used.
        super("tracker/register/quick", TrackerRegisterQuickResponse.class);
        this.name = name;
        this.imei = imei;
    }
}
