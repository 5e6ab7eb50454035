package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.response.ValueResponse;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;

/**
 * The hardware tracker that was registered.
 */
public class TrackerRegisterQuickResponse extends ValueResponse<TrackerInfo> {
}
