/*
 * Reply type that binds the generic entity-list response to Group entries.
 */
package com.elralix.android.client.app.api.group;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.tracker.Group;

public class GroupListResponse extends EntityListResponse<Group> {
}
