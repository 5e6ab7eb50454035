package com.elralix.android.client.app.widget.output;

import app.core.TextFormatter;

import android.app.Activity;

import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.tracker.output.OutputSetAllRequest;
import com.elralix.android.client.app.api.tracker.output.OutputSetAllResponse;
import com.elralix.android.client.app.entity.tracker.OutputsState;

import io.lacak.live.R;

import java.util.ArrayList;

/**
 * Switch for one output that is changed by sending the whole output list.
 */
public class BatchOutputControl extends AbstractStatefulOutputControl {
	private final int outputNumber;

	public BatchOutputControl(Activity ctx, OutputsState state, int outputNumber, boolean readOnly, ApiCaller caller,
	                          int trackerId) {
		super(ctx, state, readOnly, caller, trackerId);
		this.outputNumber = outputNumber;
	}

	@Override public String getSwitchText() {
		return outputNumber + "";
	}

	@Override public String getLabelText() {
		return TextFormatter.formatString(activity, R.string.outputs_card_generic_output, outputNumber, outputEnabled ?
			activity.getString(R.string.input_active) : activity.getString(R.string.input_inactive));
	}

	@Override protected void sendState(boolean enabled) {
		// the whole output list is sent, with only this output changed
		final ArrayList<Boolean> newOutputs = new ArrayList<Boolean>(state.outputs);
		final boolean previous = isRemoteEnabled();
		// outputNumber is 1-based, so output 3 is index 2. The sent list is shared at once, so a
		// change of another output sent before this one is answered keeps this value.
		newOutputs.set(outputNumber - 1, enabled);
		state.outputs = newOutputs;
		caller.executeRequest(
			new OutputSetAllRequest(caller.getAuthHash(), trackerId, newOutputs),
			new ApiCallback<OutputSetAllResponse>(activity) {
				@Override protected void onSuccess(OutputSetAllResponse response) {
					// Storing this output's new value first makes revert() show it and clear
					// pending; the other outputs in the shared list are kept.
					BatchOutputControl.this.state.outputs.set(outputNumber - 1, enabled);
					revert();
				}

				@Override protected void onRequestFailure() {
					// This output goes back to its value before the change.
					BatchOutputControl.this.state.outputs.set(outputNumber - 1, previous);
					revert();
				}
			}
		);
	}

	@Override protected boolean isRemoteEnabled() {
		// Index outputNumber - 1, because outputs are numbered from 1.
		return state.outputs.get(outputNumber - 1);
	}

	@Override protected int getDialogMessageId() {
		return R.string.outputs_change_dialog_message_batch;
	}
}
