/*
 * Asks the user to confirm cancelling a tracker registration and, on yes, sends a
 * TrackerRegisterCancelRequest for the tracker id taken from the fragment arguments. The host
 * activity must be an AuthenticatedActivity, since the API caller is taken from it by a cast. On
 * success the callback sets result code 222 on that activity, finishes it and shows a confirmation
 * toast.
 */
package com.elralix.android.client.app.register;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elralix.android.client.app.AuthenticatedActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.response.SuccessResponse;
import com.elralix.android.client.app.api.tracker.status.TrackerRegisterCancelRequest;

import io.lacak.live.R;

public class CancelRegisterDialog extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The arguments bundle must hold "trackerId"; getInt yields 0 when the key is absent.
		final int trackerId = getArguments().getInt("trackerId");

		return new MaterialDialog.Builder(getActivity())
				.content(R.string.tracker_register_cancel)
				.positiveText(android.R.string.yes)
				.negativeText(android.R.string.no)
				.cancelable(true)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						getApiCaller().executeRequest(new TrackerRegisterCancelRequest(trackerId),
								new CancelCallback(getActivity(), trackerId));
					}
				}).build();
	}

	private ApiCaller getApiCaller() {
		return ((AuthenticatedActivity)getActivity()).getApiCaller();
	}

	private static class CancelCallback extends ApiCallback {
		private final int trackerId;

		protected CancelCallback(Activity ctx, int trackerId) {
			super(ctx);
			this.trackerId = trackerId;
		}

		@Override
		protected void onSuccess(Object response) {
			handleSuccess((SuccessResponse) response);
		}

		protected void handleSuccess(SuccessResponse response) {
			// Result code 222 reaches the caller's onActivityResult once this activity finishes.
			ctx.setResult(222);
			ctx.finish();
			showToast(R.string.tracker_register_cancel_success);
		}
	}
}
