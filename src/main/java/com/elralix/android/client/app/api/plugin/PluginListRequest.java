/*
 * Request for "plugin/list" built without a session key, whose reply is a list of PluginData.
 */
package com.elralix.android.client.app.api.plugin;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class PluginListRequest extends AuthorizedRequest<PluginListResponse> {


    public PluginListRequest() {
        super("plugin/list", PluginListResponse.class);
    }
}
