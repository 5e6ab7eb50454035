package app.core;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elralix.android.client.app.AuthenticatedActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.response.SuccessResponse;
import com.elralix.android.client.app.api.tracker.TrackerDeleteRequest;

/**
 * Asks to confirm deleting the tracker of the "trackerId" argument, with the message and button
 * text of the "messageId" and "positiveTextId" string arguments. Once the server has deleted it,
 * the screen closes with result 222, on which the map starts afresh without the tracker.
 */
public class DeleteTrackerDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final int trackerId = getArguments().getInt("trackerId");

		return new MaterialDialog.Builder(getActivity())
				.content(getArguments().getInt("messageId"))
				.positiveText(getArguments().getInt("positiveTextId"))
				.negativeText(android.R.string.cancel)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						AuthenticatedActivity activity = (AuthenticatedActivity) getActivity();
						activity.getApiCaller().executeRequest(new TrackerDeleteRequest(trackerId),
								new ApiCallback<SuccessResponse>(activity) {
									@Override
									protected void onSuccess(SuccessResponse response) {
										ctx.setResult(222);
										ctx.finish();
									}
								});
					}
				}).build();
	}
}
