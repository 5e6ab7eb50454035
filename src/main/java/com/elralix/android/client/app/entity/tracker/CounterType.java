/*
 * Names the two counters a tracker can keep, each with a title and an input-hint string resource.
 */
package com.elralix.android.client.app.entity.tracker;

import io.lacak.live.R;

public enum CounterType {
	odometer(R.string.odometer_title,R.string.hint_odometer),
	engine_hours(R.string.engine_hours_title,R.string.hint_engine_hours);

	public final int titleId;
	public final int hintId;

	CounterType(int titleId, int hintId) {
		this.titleId = titleId;
		this.hintId = hintId;
	}
}
