/*
 * Request for "tariff/tracker/change" that moves one tracker to the tariff given by id and reads
 * an empty success reply.
 */
package com.elralix.android.client.app.api.tariff;

import com.elralix.android.client.app.api.SingleTrackerRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;

public class ChangeTariffRequest extends SingleTrackerRequest {

    /**
     * The target tariff; the tracker id goes to the superclass together with the session key.
     */
    public int tariffId;


    public ChangeTariffRequest(int trackerId, int tariffId, String sessionKey) {
        super("tariff/tracker/change", SuccessResponse.class, sessionKey, trackerId);
        this.tariffId = tariffId;
    }
}
