/*
 * Handles the engine-immobilizer switch. The remote value is state.immobilizer, and null counts as
 * off. A confirmed change is sent as an ImmobilizerSetRequest with the auth hash and the tracker
 * id. The label reads active or inactive from the local value, and the switch shows no text.
 */
package com.elralix.android.client.app.widget.output;

import app.core.TextFormatter;

import android.app.Activity;

import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.tracker.engine_immobilizer.ImmobilizerSetRequest;
import com.elralix.android.client.app.api.tracker.engine_immobilizer.ImmobilizerSetResponse;
import com.elralix.android.client.app.entity.tracker.OutputsState;

import io.lacak.live.R;

public class ImmobilizerControl extends AbstractStatefulOutputControl {

	public ImmobilizerControl(Activity ctx, OutputsState state, boolean readOnly, ApiCaller caller, int
		trackerId) {
		super(ctx, state, readOnly, caller, trackerId);
	}

	@Override public String getLabelText() {
		return TextFormatter.formatString(activity, R.string.outputs_card_engine_immobilizer, outputEnabled ?
			activity.getString(R.string.input_active) : activity.getString(R.string.input_inactive));
	}

	@Override protected void sendState(boolean enabled) {
		caller.executeRequest(
			new ImmobilizerSetRequest(caller.getAuthHash(), trackerId, enabled),
			new ApiCallback<ImmobilizerSetResponse>(activity) {
				// Pending stays set after success; applyRemoteState clears it once the remote
				// state agrees.
				@Override protected void onSuccess(ImmobilizerSetResponse response) {
				}

				@Override protected void onRequestFailure() {
					revert();
				}
			}
		);
	}

	@Override protected boolean isRemoteEnabled() {
		// Null is read as false, so an unknown state shows the switch off.
		return state.immobilizer == null ? false : state.immobilizer;
	}

	@Override public String getSwitchText() {
		return "";
	}
}
