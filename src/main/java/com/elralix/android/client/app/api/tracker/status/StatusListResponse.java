/*
 * The entity list of Status that StatusListRequest maps its reply into; it adds nothing.
 */
package com.elralix.android.client.app.api.tracker.status;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.commons.entity.status.Status;

public class StatusListResponse extends EntityListResponse<Status> {
}
