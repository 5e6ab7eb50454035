package com.elralix.android.client.app.api.tracker.status;

import com.elralix.android.client.app.api.SingleTrackerRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;

/**
 * Cancels a registration that is not complete yet; the tracker is removed.
 */
public class TrackerRegisterCancelRequest extends SingleTrackerRequest<SuccessResponse> {

    public TrackerRegisterCancelRequest(int trackerId) {
        super("tracker/register/cancel", SuccessResponse.class, null, trackerId);
    }
}
