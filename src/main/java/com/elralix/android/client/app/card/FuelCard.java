/*
 * Shows a card that lists fuel readings from one SensorValueResponse, with one row per entry in
 * its inputs list, plus a relative update time. The adapter reads sensorValue.inputs afresh on
 * every refresh and keeps no copy of its own. So updateContent only has to signal the adapter and
 * redraw the time, and onCardViewReady attaches that adapter to the bound list. Rows are formatted
 * with the measurement system from the session's user info.
 */
package com.elralix.android.client.app.card;

import app.core.StringUtils;
import app.core.UnitFormatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.linearlistview.LinearListView;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.api.tracker.SensorValueResponse;
import com.elralix.android.client.app.entity.sensor.LastInputValue;
import com.elralix.android.client.app.view.TrackerStatePanelPresenter;

import io.lacak.live.R;

public class FuelCard extends BaseCard {
    /**
     * Created with the card, before any views are bound; each count or row lookup goes straight to
     * sensorValue.inputs.
     */
    protected BaseAdapter adapter = new FuelAdapter();

    @BindView(R.id.fuelList)
    protected LinearListView list;
    @BindView(R.id.updatedTimeText)
    protected TextView updatedTimeText;

    private final SensorValueResponse sensorValue;
    private final SessionData trackerSession;

    /**
     * The title comes from a string resource, but the layout is supplied by the caller, so that
     * layout must contain the fuelList and updatedTimeText views that the binding looks up as
     * required.
     */
    public FuelCard(Context context, int layoutId, int sourceId, SensorValueResponse sensorValue, SessionData trackerSession) {
        super(context, layoutId, sourceId, context.getString(R.string.fuel_card_label));
        this.sensorValue = sensorValue;
        this.trackerSession = trackerSession;
    }

    @Override
    protected void updateContent() {
        // Makes the list re-read sensorValue.inputs, so the rows show whatever that object holds
        // now.
        adapter.notifyDataSetChanged();

        // With no update time, the previous text in updatedTimeText is left as it was rather than
        // cleared.
        if (sensorValue.updateTime != null)
            TrackerStatePanelPresenter.setRelativeTimeSpan(updatedTimeText, sensorValue.updateTime, sensorValue.userTime);
    }

    @Override
    protected void onCardViewReady(View cardView) {
        list.setAdapter(adapter);
    }

    @Override
    public int getType() {
        return 6;
    }

    public class FuelAdapter extends BaseAdapter {
        private final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public Object getItem(int position) {
            return getInput(position);
        }

        @Override
        public int getCount() {
            return sensorValue.inputs.size();
        }

        public LastInputValue getInput(int position) {
            return sensorValue.inputs.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused; only a missing view is inflated.
            if (view == null)
                view = inflater.inflate(R.layout.card_fuel_item, parent, false);

            TextView fuelText = view.findViewById(R.id.fuelText);
            final LastInputValue input = getInput(position);

            String label;
            // The input's own label wins; otherwise a lone input gets the generic level text and
            // several inputs are numbered from one, e.g. position 1 of three inputs becomes tank
            // 2.
            if (!StringUtils.isEmpty(input.label))
                label = input.label;
            else if (getCount() <= 1)
                label = formatText(R.string.fuel_card_level).toString();
            else
                label = formatText(R.string.fuel_card_tank, position + 1).toString();

            String fuelMeasurement;
            // A null value shows a dash placeholder without calling the formatter, so the row
            // reads the label followed by ":  — ".
            if (input.value == null)
                fuelMeasurement = " — ";
            else
                fuelMeasurement = UnitFormatter.formatInputValue(getContext(), input, trackerSession.getUserInfo().measurementSystem);
            fuelText.setText(label + ": " + fuelMeasurement);

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
