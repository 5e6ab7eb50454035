/*
 * Request for "tariff/list" filtered by a device type string, read as a list of tariff entities.
 */
package com.elralix.android.client.app.api.tariff;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class TariffListRequest extends AuthorizedRequest<TariffListResponse> {


    /**
     * Stored as given, so a null argument stays null.
     */
    public final String deviceType;


    public TariffListRequest(String sessionKey, String deviceType) {
        super("tariff/list", TariffListResponse.class, sessionKey);
        this.deviceType = deviceType;
    }
}
