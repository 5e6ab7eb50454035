/*
 * Tariff list reply for one tracker that also carries daysToNextChange.
 */
package com.elralix.android.client.app.api.tariff;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.billing.TariffEntity;

public class TrackerTariffListResponse extends EntityListResponse<TariffEntity> {

    /**
     * Boxed so that a missing value stays null and can be told apart from 0.
     */
    public Integer daysToNextChange;


    @Override
    public String toString() {
        return "TrackerTariffListResponse{" +
                "daysToNextChange=" + daysToNextChange +
                "} " + super.toString();
    }
}
