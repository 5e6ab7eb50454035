package com.elralix.android.client.app.api.tracker.counter;

/**
 * The engine-hours read's own result class, so that it is never merged with an odometer read that
 * is pending at the same time.
 */
public class EngineHoursResponse extends CounterResponse {
}
