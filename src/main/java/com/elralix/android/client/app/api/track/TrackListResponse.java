/*
 * Reply to track/list: a list of TrackInfo items from EntityListResponse plus a limitExceeded
 * flag, which toString prints before the inherited text.
 */
package com.elralix.android.client.app.api.track;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.track.TrackInfo;

public class TrackListResponse extends EntityListResponse<TrackInfo> {

	public boolean limitExceeded;

	@Override
	public String toString() {
		return "TrackListResponse{" +
		       "limitExceeded=" + limitExceeded +
		       "} " + super.toString();
	}
}
