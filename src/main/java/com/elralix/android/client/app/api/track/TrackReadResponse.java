/*
 * Reply to track/read: TrackPoint items carried through DateLimitedResponse, with no fields of its
 * own.
 */
package com.elralix.android.client.app.api.track;

import com.elralix.android.client.app.api.response.DateLimitedResponse;
import com.elralix.android.client.app.entity.tracker.TrackPoint;

public class TrackReadResponse extends DateLimitedResponse<TrackPoint> {
}
