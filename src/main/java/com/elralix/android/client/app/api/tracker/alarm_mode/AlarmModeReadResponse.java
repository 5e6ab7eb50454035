/*
 * Reply to AlarmModeReadRequest, in SomethingEnabledResponse's shape.
 */
package com.elralix.android.client.app.api.tracker.alarm_mode;

import com.elralix.android.client.app.api.response.SomethingEnabledResponse;

public class AlarmModeReadResponse extends SomethingEnabledResponse {
}
