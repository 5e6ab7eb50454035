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

	@Override protected void sendState(boolean outputEnabled) {
		// the whole output list is sent, with only this output changed
		final ArrayList<Boolean> newOutputs = new ArrayList<Boolean>(state.outputs);
		// outputNumber is 1-based, so output 3 is index 2. Only the copy changes, so state.outputs
		// stays untouched until success.
		newOutputs.set(outputNumber - 1, outputEnabled);
		caller.executeRequest(
			new OutputSetAllRequest(caller.getAuthHash(), trackerId, newOutputs),
			new ApiCallback<OutputSetAllResponse>(activity) {
				@Override protected void onSuccess(OutputSetAllResponse response) {
					// Storing the sent list first makes revert() show the new value and clear
					// pending.
					BatchOutputControl.this.state.outputs = newOutputs;
					revert();
				}

				@Override protected void onRequestFailure() {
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
