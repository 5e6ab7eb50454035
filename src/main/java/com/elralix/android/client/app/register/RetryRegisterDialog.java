package com.elralix.android.client.app.register;

import app.core.ConfirmDialog;
import shared.Throttle;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.Toast;

import com.elralix.android.client.app.AuthenticatedActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.tracker.TrackerRegisterRetryRequest;
import com.elralix.android.client.app.api.tracker.TrackerRegisterRetryResponse;

import io.lacak.live.R;

/**
 * Asks to confirm retrying a tracker registration. Requires a "trackerId" int argument and an
 * AuthenticatedActivity host.
 */
public class RetryRegisterDialog extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final int trackerId = getArguments().getInt("trackerId");

		return new ConfirmDialog.Builder(getActivity())
				.setMessage(R.string.tracker_register_retry_request)
				.setPositiveButton(android.R.string.yes)
				.setNegativeButton(android.R.string.no)
				.setCancelable(true)
				.setPositiveCallback(new ConfirmDialog.ButtonCallback() {
					@Override
					public void onClick(ConfirmDialog dialog) {
						// Only the tracker id is sent; the other request values are left null.
						getApiCaller().executeRequest(new TrackerRegisterRetryRequest(trackerId, null, null, null),
								new RetryCallback(getActivity(), trackerId));
					}
				}).create();
	}

	private ApiCaller getApiCaller() {
		return ((AuthenticatedActivity)getActivity()).getApiCaller();
	}

	private static class RetryCallback extends ApiCallback {
		private final int trackerId;

		protected RetryCallback(Activity ctx, int trackerId) {
			super(ctx);
			this.trackerId = trackerId;
		}

		@Override
		protected void onSuccess(Object response) {
			handleSuccess((TrackerRegisterRetryResponse) response);
		}

		protected void handleSuccess(TrackerRegisterRetryResponse response) {
			// Stores the registration tag again, the same as after a fresh registration.
			Throttle.mark(AbstractAppRegisterPresenter.trackerRegisterTag(trackerId));
			// The host is notified only if it implements RetryListener; otherwise the toast is the
			// only feedback.
			if (ctx instanceof RetryListener) ((RetryListener) ctx).onRegisterRetried(trackerId);
			Toast.makeText(ctx, R.string.tracker_register_retry_success, Toast.LENGTH_LONG).show();
		}
	}
}
