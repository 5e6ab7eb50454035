/*
 * Drives an output with a switch and keeps two values for it: the remote value from the shared
 * OutputsState, read by the subclass through isRemoteEnabled, and a local outputEnabled shown in
 * the views. When the user flips the switch, the new value is stored locally and marked pending,
 * which disables and dims the switch. A dialog that can't be dismissed then asks for confirmation:
 * confirming hands the value to the subclass's sendState, and cancelling calls revert.
 * applyRemoteState takes the remote value unless a pending change still differs from it, and
 * refresh copies the local value and the pending flag into the views.
 */
package com.elralix.android.client.app.widget.output;

import com.afollestad.materialdialogs.MaterialDialog;
import app.core.Logger;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.entity.tracker.OutputsState;
import com.elralix.android.client.app.widget.Switch;

import io.lacak.live.R;

public abstract class AbstractStatefulOutputControl extends OutputControl implements CompoundButton
	.OnCheckedChangeListener {
	@BindView(R.id.outputSwitch)                    protected Switch outputSwitch;
	/**
	 * Set from the moment a flip is accepted until revert or a matching remote value clears it;
	 * while it is set, further switch events are ignored.
	 */
	protected boolean pending = false;
	protected boolean outputEnabled;

	protected AbstractStatefulOutputControl(Activity ctx, OutputsState state, boolean readOnly, ApiCaller caller, int
		trackerId) {
		super(ctx, state, readOnly, caller, trackerId);
	}

	@Override public void bindViews(View view) {
		Logger.log("Setting views for output control " + this);
		ButterKnife.bind(this, view);
		outputSwitch.setTextOff(getSwitchText());
		outputSwitch.setTextOn(getSwitchText());
		label.setText(getLabelText());
		// Calling refresh here copies any state set before the views existed onto the new views.
		refresh();
	}

	@Override public void refresh() {
		// setChecked fires onCheckedChanged, which returns at once because outputEnabled equals
		// the remote value unless pending is set.
		outputSwitch.setChecked(outputEnabled);
		setPending(pending);
		label.setText(getLabelText());
	}

	@Override public void applyRemoteState() {
		boolean remoteState = isRemoteEnabled();
		// keep the local state while a change is still waiting for the remote side
		if (pending && (outputEnabled != remoteState)) {
			return;
		}
		// Example: pending with outputEnabled true and remote false keeps true; once the remote
		// side reports true, pending is cleared.
		pending = false;
		outputEnabled = remoteState;
	}

	@Override public int getLayoutRes() {
		return R.layout.card_output_item;
	}

	@Override public String toString() {
		return "AbstractStatefulOutputControl{" +
			"outputSwitch=" + outputSwitch +
			", label=" + label +
			", ctx=" + activity +
			", outputsState=" + state +
			", outputEnabled=" + outputEnabled +
			'}';
	}

	@OnCheckedChanged(R.id.outputSwitch)
	@Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		Logger.log("onChecked changed " + compoundButton + " : " + isChecked);
		// Calls made from code with setChecked during refresh or revert land here with the remote
		// value, so they open no dialog.
		if (isChecked == isRemoteEnabled() || pending) {
			return;
		}

		outputEnabled = isChecked;
		// The switch is disabled before the dialog opens, so it can't be flipped again while a
		// change is open.
		setPending(true);

		new MaterialDialog.Builder(activity)
			.title(R.string.outputs_change_dialog_title)
			.content(getDialogMessageId())
			.positiveText(R.string.outputs_change_dialog_ok)
			.negativeText(R.string.outputs_change_dialog_cancel)
			.cancelable(false)
			.callback(new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog dialog) {
					sendState(outputEnabled);
				}

				@Override
				public void onNegative(MaterialDialog dialog) {
					revert();
				}
			}).show();
	}

	/**
	 * Used after a cancelled dialog and after a failed request; setChecked with the remote value
	 * re-enters onCheckedChanged, which returns early.
	 */
	protected void revert() {
		setPending(false);
		outputEnabled = isRemoteEnabled();
		outputSwitch.setChecked(isRemoteEnabled());
	}

	protected void setPending(boolean pending) {
		this.pending = pending;
		// The view is null before bindViews; the flag is still stored, and refresh applies it
		// later.
		if (outputSwitch == null) {
			return;
		}
		// A read-only control stays disabled even when nothing is pending.
		outputSwitch.setEnabled(!pending && !readOnly);
		outputSwitch.setAlpha(pending ? 0.5f : 1.0f);
	}

	public abstract String getSwitchText();

	protected abstract void sendState(boolean enabled);

	public abstract String getLabelText();

	protected int getDialogMessageId() {
		return R.string.outputs_change_dialog_message;
	}

	protected abstract boolean isRemoteEnabled();
}
