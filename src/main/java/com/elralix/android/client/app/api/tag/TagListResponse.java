/*
 * Reply type that binds the entity-list response to TagEntity entries.
 */
package com.elralix.android.client.app.api.tag;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.TagEntity;

public class TagListResponse extends EntityListResponse<TagEntity> {
}
