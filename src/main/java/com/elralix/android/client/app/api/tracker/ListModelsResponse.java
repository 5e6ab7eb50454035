/*
 * Reply to tracker/list_models: an EntityListResponse of TrackerModelInfo items with no added
 * fields.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.tracker.TrackerModelInfo;

public class ListModelsResponse extends EntityListResponse<TrackerModelInfo> {
}
