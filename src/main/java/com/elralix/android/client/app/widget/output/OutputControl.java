/*
 * Base type for output cards, holding the activity, the shared OutputsState, the API caller, the
 * tracker id and the read-only flag. Subclasses build their views from getLayoutRes, attach them
 * in bindViews, and sync them through applyRemoteState and refresh.
 */
package com.elralix.android.client.app.widget.output;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.entity.tracker.OutputsState;

import io.lacak.live.R;

public abstract class OutputControl {

	protected final Activity activity;
	protected final OutputsState state;
	protected final ApiCaller caller;
	protected final int trackerId;
	protected final boolean readOnly;
	/**
	 * Filled in by OutputControl_ViewBinding, so it is null until views are bound.
	 */
	@BindView(R.id.outputLabel)   protected TextView label;

	public OutputControl(Activity ctx, OutputsState state, boolean readOnly, ApiCaller caller, int trackerId) {
		this.activity = ctx;
		this.state = state;
		this.caller = caller;
		this.trackerId = trackerId;
		this.readOnly = readOnly;
	}

	public abstract void bindViews(View v);

	public abstract void refresh();

	public abstract void applyRemoteState();

	public abstract int getLayoutRes();

	/**
	 * Subclasses override this; StatelessOutputControl returns 1.
	 */
	public int getSpanCount() {
		return 0;
	}
}
