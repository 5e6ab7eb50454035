/*
 * Shows the tracker's current tariff and a list of tariffs from the fragment arguments, lets the
 * user check one, and on OK passes its id to the hosting TrackerDetailsActivity. When the chosen
 * tariff has a positive early change price, a second, non-cancelable dialog must be confirmed
 * first. Cancelling that dialog leaves the list dialog open. The pick is kept only as the row
 * position in the checked CheckBox's tag.
 */
package app.core;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elralix.android.client.app.TrackerDetailsActivity;
import com.elralix.android.client.app.card.BasicInfoCard;
import com.elralix.android.client.app.entity.billing.TariffEntity;
import com.afollestad.materialdialogs.MaterialDialog;

import io.lacak.live.R;

import java.util.List;

public class TariffChoiceDialog extends DialogFragment {

	/**
	 * Null until a row is tapped. Its tag holds the tapped row's position, which is read by
	 * onPositive and by applySelectedTariff.
	 */
	private CheckBox selectedBox;

	private List<TariffEntity> tariffs;

	private String currency;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		tariffs = getArguments().getParcelableArrayList(BasicInfoCard.KEY_TARIFF_LIST);
		currency = getArguments().getString(BasicInfoCard.KEY_CURRENCY);
		// The current tariff argument must be present, because its name and price are read without
		// a null check.
		TariffEntity currentTariff = getArguments().getParcelable(BasicInfoCard.KEY_CURRENT_TARIFF);

		View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_new_tariff, null);
		((TextView) content.findViewById(R.id.tariff_name)).setText(currentTariff.name);

		// The cost line is shown only for prices below 999990; otherwise it is hidden.
		if (currentTariff.price < 999990)  {
			String price = UnitFormatter.formatCostWithType(currentTariff.price, currency, currentTariff.type, getActivity());
			((TextView) content.findViewById(R.id.tariff_cost)).setText(price);
		} else {
			content.findViewById(R.id.tariff_cost).setVisibility(View.GONE);
		}

		ListView lv = (ListView) content.findViewById(R.id.new_tariff_list);
		lv.setAdapter(new TariffAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox box = (CheckBox) view.findViewById(R.id.tariff_checkbox);

				// Tapping the checked row again does nothing. Tapping another row unchecks the
				// previous box, keeping at most one checked.
				if (selectedBox != null) {
					if ((int) selectedBox.getTag() == position) {
						return;
					}
					selectedBox.setChecked(false);
				}

				selectedBox = box;
				selectedBox.setTag(position);
				selectedBox.setChecked(true);
			}
		});

		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.customView(content, false).cancelable(true).positiveText(android.R.string.ok).negativeText(android.R.string.cancel).autoDismiss(false)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override public void onPositive(MaterialDialog d) {
						if (selectedBox == null) {
							Toast.makeText(getActivity(), R.string.error_choose_plan, Toast.LENGTH_LONG).show();
							return;
						}

						// A null or zero early change price skips the warning and applies the
						// tariff straight away.
						TariffEntity tariff = tariffs.get((int) selectedBox.getTag());
						// dialog for payer if changing tariff will be payed
						if (tariff.earlyChangePrice != null && tariff.earlyChangePrice > 0) {
							showEarlyChangeWarning(d);
						} else {
							applySelectedTariff(d);
						}
					}

					@Override public void onNegative(MaterialDialog d) {
						d.dismiss();
					}
				});

		return builder.build();
	}

	/**
	 * Takes the list dialog so that confirming can apply the tariff and close it. Cancel closes
	 * only this warning.
	 */
	private void showEarlyChangeWarning(final MaterialDialog parent) {
		MaterialDialog.Builder b = new MaterialDialog.Builder(getActivity());
		b.cancelable(false).content(R.string.next_free_tariff_changing).title(R.string.next_free_tariff_changing_title)
				.positiveText(android.R.string.ok).negativeText(android.R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
			@Override public void onPositive(MaterialDialog dialog) {
				applySelectedTariff(parent);
			}

			@Override public void onNegative(MaterialDialog dialog) {
				dialog.dismiss();
			}
		});

		b.build().show();
	}

	private void applySelectedTariff(MaterialDialog dialog) {
		// Reached only after onPositive has checked that selectedBox is non-null. The host must be
		// a TrackerDetailsActivity for the cast below.
		TariffEntity tariff = tariffs.get((int) selectedBox.getTag());
		((TrackerDetailsActivity) getActivity()).changeTariff(tariff.id);
		dialog.dismiss();
	}


	private class TariffAdapter extends BaseAdapter {

		public TariffEntity getTariff(int position) {
			return tariffs.get(position);
		}

		@Override
		public int getCount() {
			return tariffs.size();
		}

		@Override
		public Object getItem(int position) {
			return getTariff(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tariff_item, parent, false);
			}

			TariffEntity tariff = getTariff(position);

			((TextView) convertView.findViewById(R.id.tariff_name)).setText(tariff.name);

			// Visibility is set in both branches because a recycled row may still have the cost
			// hidden from an earlier tariff.
			if (tariff.price > 999990)  {
				convertView.findViewById(R.id.tariff_cost).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.tariff_cost).setVisibility(View.VISIBLE);
				String price = UnitFormatter.formatCostWithType(tariff.price, currency, tariff.type, getActivity());
				((TextView) convertView.findViewById(R.id.tariff_cost)).setText(price);
			}

			return convertView;
		}
	}

}
