/*
 * Request for "tag/list" that sends the session key and reads a list of tag entities.
 */
package com.elralix.android.client.app.api.tag;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class TagListRequest extends AuthorizedRequest<TagListResponse> {


    public TagListRequest(String sessionKey) {
        super("tag/list", TagListResponse.class, sessionKey);
    }
}
