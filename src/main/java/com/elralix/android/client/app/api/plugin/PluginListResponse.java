/*
 * Reply type that binds the generic entity-list response to PluginData entries.
 */
package com.elralix.android.client.app.api.plugin;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.PluginData;

public class PluginListResponse extends EntityListResponse<PluginData> {
}
