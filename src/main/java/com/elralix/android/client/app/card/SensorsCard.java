/*
 * Lists the last reading of each tracker input from a SensorValueResponse fixed at construction,
 * plus how long ago it was updated. The inner adapter reads response.inputs directly at each call.
 * updateContent therefore refreshes the list just by notifying the adapter, and also refreshes the
 * relative update time. Board-voltage inputs stay in the adapter but are rendered as hidden rows.
 * Temperature readings are converted to the user's measurement system, while other inputs are
 * formatted in their own units.
 */
package com.elralix.android.client.app.card;

import app.core.MeasurementSystem;
import app.core.StringUtils;
import app.core.UnitFormatter;
import app.core.UnitType;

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

public class SensorsCard extends BaseCard {
	@BindView(R.id.sensorList)
	protected LinearListView list;

	@BindView(R.id.updatedTimeText)
	protected TextView updatedTimeText;

	protected BaseAdapter adapter;
	private final SessionData trackerContext;
	/**
	 * Held by reference; the adapter's count and items come from its inputs list each time they
	 * are asked for.
	 */
	private final SensorValueResponse response;

	public SensorsCard(Context context, SessionData trackerContext, int trackerId, SensorValueResponse response) {
		super(context, R.layout.card_sensors, trackerId, context.getString(R.string.sensor_card_label));
		adapter = new SensorsAdapter();
		this.trackerContext = trackerContext;
		this.response = response;
	}

	@Override
	protected void onCardViewReady(View cardView) {
		// The adapter exists from construction, so the list can take it as soon as the views are
		// bound.
		list.setAdapter(adapter);
	}

	@Override
	protected void updateContent() {
		adapter.notifyDataSetChanged();

		// When updateTime is null, the update-time text keeps its previous content.
		if (response.updateTime != null) {
			TrackerStatePanelPresenter.setRelativeTimeSpan(updatedTimeText, response.updateTime, response.userTime);
		}
	}

	@Override
	public int getType() {
		return 8;
	}

	public class SensorsAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		public SensorsAdapter() {
			inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public Object getItem(int position) {
			return getInputValue(position);
		}

		@Override
		public int getCount() {
			// The count includes board-voltage inputs, whose rows are hidden rather than removed.
			return response.inputs.size();
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids follow list order rather than the inputs
			// themselves.
			return position;
		}

		public LastInputValue getInputValue(int position) {
			return response.inputs.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled view is reused; only a missing one is inflated.
			if (view == null) {
				view = inflater.inflate(R.layout.card_sensors_item, parent, false);
			}
			LastInputValue inputValue = getInputValue(position);

			// Hiding the row instead of skipping it keeps each position aligned with the same
			// index in response.inputs.
			if (inputValue.isBoardVoltage()) {
				view.setVisibility(View.GONE);
				return view;
			} else {
				// Visibility is reset because a recycled view may have been hidden for a
				// board-voltage input.
				view.setVisibility(View.VISIBLE);
			}

			TextView textView = view.findViewById(R.id.sensorText);

			// A non-empty label wins; otherwise a label is derived from the input's type and name.
			String label = !StringUtils.isEmpty(inputValue.label) ? inputValue.label : UnitFormatter.getInputLabel(getContext(), inputValue.type, inputValue.name);
			MeasurementSystem system = trackerContext.getUserInfo().measurementSystem;
			boolean isTemperatureSensor = "temperature".equalsIgnoreCase(inputValue.type);
			// A null value shows a dash. For temperature inputs, a custom unit is read as Celsius
			// and converted to the user's temperature unit. All other inputs convert from their
			// unitsType to that same unitsType.
			String value = (inputValue.value == null) ? " — " : UnitFormatter.formatConverted(
				getContext(),
				inputValue.value,
				isTemperatureSensor && inputValue.unitsType == UnitType.custom ? UnitType.celsius : inputValue.unitsType,
				isTemperatureSensor ? system.getTemperatureUnit() : inputValue.unitsType,
				inputValue.units
			);
			textView.setText(label + ": " + value);
			return view;
		}
	}
}
