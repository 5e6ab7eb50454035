/*
 * Renders billing transactions in a list with day headers, taking each row's day from the
 * transaction timestamp. Each row shows the description and time, plus the label of the matching
 * tracker when the store finds one. The signed amount is coloured by its sign, and a bonus line
 * appears only when a non-zero bonus exists. Currency comes from the shared SessionData each time
 * a row is bound.
 */
package com.elralix.android.client.app.view;

import app.core.TextFormatter;
import app.core.UnitFormatter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.billing.TransactionEntity;
import com.elralix.android.client.app.view.pane.PaneListAdapter;

import io.lacak.live.R;

import java.util.List;

import org.joda.time.DateTime;

public class TransactionListAdapter extends PaneListAdapter<TransactionEntity> {
    private SessionData trackerStore;
    private Context context;

    public TransactionListAdapter(LayoutInflater inflater, List<TransactionEntity> items,
                                  SessionData trackerStore, Context context) {
        super(inflater, items);
        this.trackerStore = trackerStore;
        this.context = context;
    }

    @Override
    public DateTime getEntryDate(TransactionEntity item) {
        return item.getTimestamp();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionEntity item = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_transaction_item, null);
        }

        TextView description = (TextView) convertView.findViewById(R.id.description);
        TextView label = (TextView) convertView.findViewById(R.id.label);
        TextView time = (TextView) convertView.findViewById(R.id.transaction_time);
        TextView amount = (TextView) convertView.findViewById(R.id.transaction_amount);
        TextView bonus = (TextView) convertView.findViewById(R.id.transaction_bonus);

        description.setText(item.getDescription());
        time.setText(TextFormatter.formatTime(item.getTimestamp(), context));

        // Tracker ids of 0 or below mean no tracker. Otherwise the label is blanked explicitly, so
        // a recycled row cannot keep an earlier tracker's name.
        if (item.getTrackerId() > 0 && trackerStore.findTrackerById(item.getTrackerId())!=null)
            label.setText(trackerStore.findTrackerById(item.getTrackerId()).label);
        else
            label.setText("");

        Double amountValue = item.getAmount();

        amount.setText(UnitFormatter.formatCost(amountValue, trackerStore.getCurrency(), context));

        // Colour follows the sign. For example, -5.0 takes the expense colour, 12.5 the income
        // colour, and exactly 0 the neutral secondary text colour.
        if (amountValue > 0) {
            amount.setTextColor(ContextCompat.getColor(context, R.color.balance_income_color));
        } else if (amountValue < 0) {
            amount.setTextColor(ContextCompat.getColor(context, R.color.balance_expence_color));
        } else {
            amount.setTextColor(ContextCompat.getColor(context, R.color.secondary_black_text));
        }

        Double bonusValue = item.getBonusAmount();
        // A null or zero bonus hides the line. Otherwise the formatted bonus is inserted into the
        // bonus string resource.
        if (bonusValue != null && bonusValue != 0) {
            bonus.setVisibility(View.VISIBLE);
            bonus.setText(context.getString(R.string.bonus,
                    UnitFormatter.formatCost(bonusValue, trackerStore.getCurrency(), context)));
        } else {
            bonus.setVisibility(View.GONE);
        }
        return convertView;
    }
}
