/*
 * The reply of StatusListingRequest: an EntityListResponse of StatusListing, with no fields of its
 * own.
 */
package com.elralix.android.client.app.api.tracker.status;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.commons.entity.status.StatusListing;

public class StatusListingResponse extends EntityListResponse<StatusListing> {
}
