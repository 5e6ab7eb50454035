/*
 * Shows an edit box prefilled with the current tracker label. On OK, it cleans the entered name
 * and asks the hosting TrackerDetailsActivity to rename the tracker, but only when the result is
 * non-empty and differs from the old label.
 */
package app.core;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.elralix.android.client.app.TrackerDetailsActivity;
import com.afollestad.materialdialogs.MaterialDialog;

import io.lacak.live.R;

public class RenameTrackerDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String label = getArguments().getString("trackerLabel");

		View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_rename_tracker, null);

		final EditText inputText = (EditText) contentView.findViewById(R.id.renameEditText);
		inputText.setText(label);
		// Places the cursor after the prefilled label so typing appends to it.
		inputText.setSelection(inputText.getText().length());

		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.title(R.string.rename_dialog_title).customView(contentView, false).cancelable(true)
				.negativeText(android.R.string.cancel).positiveText(android.R.string.ok).autoDismiss(false)
				.callback(new MaterialDialog.ButtonCallback() {

					@Override
					public void onPositive(MaterialDialog dialog) {
						// Trims first, then deletes each of < > ^ [ * ]. For example, "  [Car*1] "
						// becomes "Car1", and input made only of such characters ends up empty.
						String sanitizedName = inputText.getText().toString().trim()
								.replaceAll("[<>^\\[*\\]]", "");

						// Because autoDismiss is off, returning here keeps the dialog open for
						// another try.
						if (TextUtils.isEmpty(sanitizedName)) {
							Toast.makeText(getActivity(), getString(R.string.rename_min_char), Toast.LENGTH_SHORT).show();
							return;
						} else if (!sanitizedName.equals(label)) {
							// An unchanged name, or a host that is not a TrackerDetailsActivity,
							// closes the dialog without renaming.
							if (getActivity() instanceof TrackerDetailsActivity) {
								((TrackerDetailsActivity) getActivity()).renameTracker(sanitizedName);
							}
							dialog.dismiss();
						} else {
							dialog.dismiss();
						}
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						dialog.dismiss();
					}
				});

		MaterialDialog dialog = builder.build();
		// Asks for the soft keyboard to be shown as soon as the dialog window appears.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}
}
