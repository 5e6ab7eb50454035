/*
 * Request for "tariff/tracker/list" naming one tracker; its reply lists tariffs along with
 * daysToNextChange.
 */
package com.elralix.android.client.app.api.tariff;

import com.elralix.android.client.app.api.SingleTrackerRequest;

public class TrackerTariffListRequest extends SingleTrackerRequest<TrackerTariffListResponse> {

    public TrackerTariffListRequest(String sessionKey, int trackerId) {
        super("tariff/tracker/list", TrackerTariffListResponse.class, sessionKey, trackerId);
    }

}
