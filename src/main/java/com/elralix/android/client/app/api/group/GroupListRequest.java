/*
 * Request for "tracker/group/list" that sends the session key and reads the reply as a list of
 * Group entities.
 */
package com.elralix.android.client.app.api.group;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class GroupListRequest extends AuthorizedRequest<GroupListResponse> {


    public GroupListRequest(String sessionKey) {
        super("tracker/group/list", GroupListResponse.class, sessionKey);
    }
}
