/*
 * The counter's value as a Double, for the type asked in CounterRequest.
 */
package com.elralix.android.client.app.api.tracker.counter;

import com.elralix.android.client.app.api.response.ValueResponse;

public class CounterResponse extends ValueResponse<Double> {
}
