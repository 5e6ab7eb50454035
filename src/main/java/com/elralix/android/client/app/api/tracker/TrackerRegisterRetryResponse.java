package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.response.ValueResponse;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;

/**
 * The tracker whose registration was retried.
 */
public class TrackerRegisterRetryResponse extends ValueResponse<TrackerInfo> {
}
