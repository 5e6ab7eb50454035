package app.core;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elralix.android.client.app.card.BasicInfoCard;
import com.elralix.android.client.app.entity.billing.TariffEntity;

import io.lacak.live.R;

/**
 * Tells in how many days ("KEY_DAYS") the tariff can next be changed free of charge. When the
 * arguments also carry the current tariff and the tariffs, an early change has a price: the dialog
 * shows it and offers to choose a tariff now, in TariffChoiceDialog with the same arguments.
 */
public class ChangeTariffDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle arguments = getArguments();
		int days = arguments.getInt(BasicInfoCard.KEY_DAYS);
		String message = getResources().getQuantityString(R.plurals.days_to_free_tariff_change, days, days);
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).title(R.string.change_tariff_title);

		TariffEntity currentTariff = arguments.getParcelable(BasicInfoCard.KEY_CURRENT_TARIFF);
		if (currentTariff == null) {
			return builder.content(message).positiveText(android.R.string.ok).build();
		}

		String price = UnitFormatter.formatCost(currentTariff.earlyChangePrice,
				arguments.getString(BasicInfoCard.KEY_CURRENCY), getActivity());
		return builder.content(message + " " + getString(R.string.early_tariff_change_price, price))
				.positiveText(R.string.change_tariff_now)
				.negativeText(android.R.string.cancel)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						TariffChoiceDialog choiceDialog = new TariffChoiceDialog();
						choiceDialog.setArguments(new Bundle(arguments));
						choiceDialog.show(getFragmentManager(), "tariff_dialog");
					}
				}).build();
	}
}
