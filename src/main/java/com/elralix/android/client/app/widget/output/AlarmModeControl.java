/*
 * Handles the alarm-mode switch. The remote value is state.alarmMode, and null counts as off. A
 * confirmed change is sent as an AlarmModeSetRequest with the auth hash and the tracker id. The
 * label reads active or inactive from the local value, and the switch shows no text.
 */
package com.elralix.android.client.app.widget.output;

import app.core.TextFormatter;

import android.app.Activity;

import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.tracker.alarm_mode.AlarmModeSetRequest;
import com.elralix.android.client.app.api.tracker.alarm_mode.AlarmModeSetResponse;
import com.elralix.android.client.app.entity.tracker.OutputsState;

import io.lacak.live.R;

public class AlarmModeControl extends AbstractStatefulOutputControl {

	public AlarmModeControl(Activity ctx, OutputsState state, boolean readOnly, ApiCaller caller, int
		trackerId) {
		super(ctx, state, readOnly, caller, trackerId);
	}

	@Override public String getLabelText() {
		return TextFormatter.formatString(activity, R.string.outputs_card_alarm_mode, outputEnabled ? activity
			.getString(R.string.input_active) : activity.getString(R.string.input_inactive));
	}

	@Override protected void sendState(boolean enabled) {
		caller.executeRequest(
			new AlarmModeSetRequest(caller.getAuthHash(), trackerId, enabled),
			new ApiCallback<AlarmModeSetResponse>(activity) {
				// Success changes nothing here, so pending stays set until applyRemoteState sees
				// the new remote value.
				@Override protected void onSuccess(AlarmModeSetResponse response) {
				}

				// On failure the switch and local value go back to the remote value and pending is
				// cleared.
				@Override protected void onRequestFailure() {
					revert();
				}
			}
		);
	}

	@Override protected boolean isRemoteEnabled() {
		return state.alarmMode == null ? false : state.alarmMode;
	}

	@Override public String getSwitchText() {
		return "";
	}
}
