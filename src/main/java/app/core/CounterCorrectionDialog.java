/*
 * Builds a MaterialDialog around an inflated edit field and unit label filled from the arguments.
 * On OK, the host activity, which must be a TrackerDetailsActivity, gets the typed text and the
 * counter type.
 */
package app.core;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elralix.android.client.app.TrackerDetailsActivity;
import com.elralix.android.client.app.entity.tracker.CounterType;

import io.lacak.live.R;

/**
 * Corrects a counter: an edit field holding the current value ("COUNTER_VALUE") beside its unit
 * ("MEASURE_UNIT"). OK hands the typed value to the screen for the counter ("COUNTER_TYPE").
 */
public class CounterCorrectionDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Captured final for the callback; its titleId gives the dialog title.
		final CounterType counterType = (CounterType) getArguments().getSerializable("COUNTER_TYPE");

		View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_counter_correction, null);
		final EditText valueText = (EditText) contentView.findViewById(R.id.counterValueText);
		valueText.setText(getArguments().getString("COUNTER_VALUE"));
		((TextView) contentView.findViewById(R.id.counterUnitText)).setText(getArguments().getString("MEASURE_UNIT"));

		// The false keeps the custom view out of a scroll view wrapper.
		return new MaterialDialog.Builder(getActivity())
				.title(counterType.titleId)
				.customView(contentView, false)
				.positiveText(android.R.string.ok)
				.negativeText(android.R.string.cancel)
				.callback(new MaterialDialog.ButtonCallback() {
					// The text is read only at click time and passed unparsed, so empty or invalid
					// input reaches setCounterValue as typed.
					@Override
					public void onPositive(MaterialDialog dialog) {
						((TrackerDetailsActivity) getActivity()).setCounterValue(valueText.getText().toString(), counterType);
					}
				}).build();
	}
}
