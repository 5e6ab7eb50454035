/*
 * Shows a list of purchase options taken from the fragment arguments, with an optional current
 * balance, and lets the user check one row before confirming. The click listener keeps the checked
 * CheckBox in selectedBox and stores the row position in its tag. The OK handler reads that tag to
 * pick the Purchase and passes it to the hosting BalanceActivity. The list and the currency code
 * must be in the arguments before the dialog is created.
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elralix.android.client.app.activity.BalanceActivity;
import com.elralix.android.client.app.card.BasicInfoCard;
import com.elralix.android.client.app.entity.billing.Purchase;

import io.lacak.live.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class PurchaseDialog extends DialogFragment {

	/**
	 * The only record of the user's choice. It is null until a row is tapped, and its tag holds
	 * the tapped row's position.
	 */
	private CheckBox selectedBox;
	private List<Purchase> purchases;
	private String currency;
	/**
	 * Boxed so that a missing argument can be told apart from a zero balance.
	 */
	private Double currentBalance;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		purchases = getArguments().getParcelableArrayList("KEY_PURCHASE_LIST");
		currency = getArguments().getString(BasicInfoCard.KEY_CURRENCY);
		// Bundle.getDouble returns 0.0 for a missing key, so the key is checked first. Without
		// this check, an absent balance would be shown as a zero amount instead of being hidden.
		currentBalance = getArguments().containsKey("KEY_CURRENT_BALANCE") ? getArguments().getDouble("KEY_CURRENT_BALANCE") : null;

		final View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_purchase, null);
		if (currentBalance != null) {
			TextView balance = (TextView) contentView.findViewById(R.id.current_balance);
			balance.setText(formatCurrency(currentBalance, currency));
		} else {
			contentView.findViewById(R.id.current_balance).setVisibility(View.GONE);
		}

		ListView lv = contentView.findViewById(R.id.purchase_list);
		lv.setAdapter(new PurchaseAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox box = view.findViewById(R.id.purchase_checkbox);

				// Tapping the already checked row returns early. Tapping another row unchecks the
				// previous box, so at most one box is checked at a time.
				if (selectedBox != null) {
					if ((int) selectedBox.getTag() == position) {
						return;
					}
					selectedBox.setChecked(false);
				}

				selectedBox = box;
				selectedBox.setTag(position);
				selectedBox.setChecked(true);

				// The charged-off note is refilled with the chosen purchase's store price each
				// time the selection changes.
				String chargeOffText = getString(R.string.charged_off_text, purchases.get(position).storePrice);
				TextView chargeOffTextView = contentView.findViewById(R.id.charged_off_text);
				chargeOffTextView.setText(chargeOffText);
			}
		});

		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		// With autoDismiss off, each button callback must dismiss the dialog itself. This lets OK
		// with nothing chosen show a toast and leave the dialog open.
		builder.customView(contentView, false)
				.cancelable(true)
				.positiveText(android.R.string.ok)
				.negativeText(android.R.string.cancel)
				.autoDismiss(false)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (selectedBox == null) {
                            Toast.makeText(getActivity(), R.string.choose_amount, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The host must be a BalanceActivity, because the cast below fails for any
                        // other host.
                        Purchase purchase = purchases.get((int) selectedBox.getTag());
                        ((BalanceActivity) getActivity()).startPurchase(purchase);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });

        return builder.build();
    }

    /**
     * formats passed price using curreny format
     * result string is price + currency short name.
     * Sample result is $25.00
     */
    private String formatCurrency(Double price, String currencyCode) {
        // Currency.getInstance throws for a null code or one that is not a valid ISO 4217 code, so
        // the currency argument must hold a valid code whenever a price is formatted. Digit
        // grouping and symbol placement follow the device locale.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(Currency.getInstance(currencyCode));
        format.setMinimumFractionDigits(2);
        return format.format(price);
    }

    /**
     * Reads the purchases field directly, so its row positions match the indexes used by the click
     * and OK handlers.
     */
    private class PurchaseAdapter extends BaseAdapter {

        public Purchase getPurchase(int position) {
            return purchases.get(position);
        }

        @Override
        public int getCount() {
            return purchases.size();
        }

        @Override
        public Object getItem(int position) {
            return getPurchase(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_purchase_item, parent, false);
            }

            Purchase purchase = getPurchase(position);

            TextView amount = convertView.findViewById(R.id.purchase_amount);
            if (amount != null) {
                // The amount is cut to its whole part before formatting. For example, 25.7 becomes
                // 25 and, with code USD in a US English locale, is shown as "$25.00".
                amount.setText(formatCurrency((double) purchase.amount.intValue(), currency));
            }

            return convertView;
        }
    }
}
