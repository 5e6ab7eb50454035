/*
 * Controls a numbered output with separate On and Off buttons and keeps no local on/off value.
 * Each button opens a yes/no dialog that can't be dismissed, and yes sends an OutputSetRequest
 * with a fixed true or false for this output. A successful request shows a toast. Since there is
 * nothing to sync, refresh and applyRemoteState do nothing.
 */
package com.elralix.android.client.app.widget.output;

import com.afollestad.materialdialogs.MaterialDialog;
import app.core.Logger;
import app.core.TextFormatter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.tracker.output.OutputSetRequest;
import com.elralix.android.client.app.api.tracker.output.OutputSetResponse;
import com.elralix.android.client.app.entity.tracker.OutputsState;

import io.lacak.live.R;

public class StatelessOutputControl extends OutputControl {

	/**
	 * Output number in the label, in the dialog text, and in the request.
	 */
	private final int outputNumber;
	@BindView(R.id.outputSwitchOn)  protected Button outputSwitchOn;
	@BindView(R.id.outputSwitchOff)  protected Button outputSwitchOff;

	public StatelessOutputControl(Activity ctx, OutputsState state, boolean readOnly, ApiCaller caller, int
		trackerId, int outputNumber) {
		super(ctx, state, readOnly, caller, trackerId);
		this.outputNumber = outputNumber;
	}

	@Override public void bindViews(View view) {
		Logger.log("Setting views for output control " + this);
		ButterKnife.bind(this, view);
		label.setText(TextFormatter.formatString(activity, R.string.outputs_card_stateless_output,
			outputNumber));
		// Read-only cards keep both buttons disabled; otherwise they are never disabled, because
		// no request is tracked as pending.
		outputSwitchOn.setEnabled(!readOnly);
		outputSwitchOff.setEnabled(!readOnly);
	}

	@OnClick(R.id.outputSwitchOn) protected void outputOnClicked() {
		new MaterialDialog.Builder(activity)
			.title(R.string.outputs_change_dialog_title)
			.content(TextFormatter.formatString(activity, R.string.outputs_stateless_on_dialog_message, outputNumber))
			.positiveText(android.R.string.yes)
			.negativeText(android.R.string.no)
			.cancelable(false)
			.callback(new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog dialog) {
					// Only the positive button has a handler, so "no" just closes the dialog.
					sendState(true);
				}
			}).show();
	}

	@OnClick(R.id.outputSwitchOff) protected void outputOffClicked() {
		new MaterialDialog.Builder(activity)
			.title(R.string.outputs_change_dialog_title)
			.content(TextFormatter.formatString(activity, R.string.outputs_stateless_off_dialog_message, outputNumber))
			.positiveText(android.R.string.yes)
			.negativeText(android.R.string.no)
			.cancelable(false)
			.callback(new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog dialog) {
					sendState(false);
				}
			}).show();
	}

	/**
	 * Only success is handled here; there is no local value to roll back.
	 */
	private void sendState(boolean enabled) {
		caller.executeRequest(
			new OutputSetRequest(caller.getAuthHash(), trackerId, outputNumber, enabled),
			new ApiCallback<OutputSetResponse>(activity) {
				@Override protected void onSuccess(OutputSetResponse response) {
					showToast(R.string.outputs_stateless_success);
				}
			}
		);
	}

	@Override public void refresh() {

	}

	@Override public void applyRemoteState() {

	}

	@Override public int getLayoutRes() {
		return R.layout.card_output_stateless_item;
	}

	/**
	 * The only override shown that is not 0.
	 */
	@Override public int getSpanCount() {
		return 1;
	}
}
