/*
 * Carries the reply to GetLastGpsPointRequest: the tracker's last GPS-located TrackPoint as its
 * value.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.response.ValueResponse;
import com.elralix.android.client.app.entity.tracker.TrackPoint;

public class GetLastGpsPointResponse extends ValueResponse<TrackPoint> {
}
