package com.elralix.android.client.app.api.tracker.alarm_mode;

/**
 * Empty reply type: the set reply has no fields the client maps.
 */
public class AlarmModeSetResponse {
}
