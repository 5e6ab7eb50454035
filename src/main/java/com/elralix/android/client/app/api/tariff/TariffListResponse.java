/*
 * Reply type that binds the entity-list response to TariffEntity entries.
 */
package com.elralix.android.client.app.api.tariff;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.billing.TariffEntity;

public class TariffListResponse extends EntityListResponse<TariffEntity> {
}
