/*
 * Lists a tracker's diagnostics on a card: first every last input value, then a filtered list of
 * state keys. The inner adapter rebuilds the state list each time updateContent calls its
 * notifyDataSetChanged. It serves the two kinds of item from one index range, using two row
 * layouts told apart by view type. Check-engine status controls whether the fault-code rows and
 * the distance-since-check-engine row appear. Other states are shown only when their value is the
 * text true or false.
 */
package com.elralix.android.client.app.card;

import app.core.StringUtils;
import app.core.UnitFormatter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.linearlistview.LinearListView;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.sensor.LastInputValue;
import com.elralix.android.client.app.entity.sensor.StateType;
import com.elralix.android.client.app.entity.tracker.DiagnosticState;
import com.elralix.android.client.app.view.TrackerStatePanelPresenter;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DiagnosticsCard extends BaseCard {

	@BindView(R.id.fieldList)
	protected LinearListView list;

	@BindView(R.id.updatedTimeText)
	protected TextView updatedTimeText;

	/**
	 * Created during field initialisation, before the constructor body assigns trackerState. This
	 * works only because the adapter reads trackerState lazily and never in its constructor.
	 */
	protected BaseAdapter adapter = new InputsAdapter();

	private final DiagnosticState trackerState;
	private final SessionData account;

	public DiagnosticsCard(Context context, SessionData host, int trackerId,
			DiagnosticState trackerState) {
		super(context, R.layout.card_diagnostics, trackerId, context.getString(R.string.diagnostics_title));
		this.account = host;
		this.trackerState = trackerState;
	}

	/**
	 * The adapter is refreshed before the time label. The label is left unchanged when the inputs
	 * carry no update time.
	 */
	@Override protected void updateContent() {
		adapter.notifyDataSetChanged();

		if (trackerState.diagnosticInputs.updateTime != null) {
			TrackerStatePanelPresenter.setRelativeTimeSpan(updatedTimeText,
					trackerState.diagnosticInputs.updateTime,
					trackerState.diagnosticInputs.userTime);
		}
	}

	@Override protected void onCardViewReady(View convertView) {
		list.setAdapter(adapter);
	}

	/**
	 * Picks a fallback unit for an input that has no units of its own. A type of "rpm" in any case
	 * gives the rpm label, and a name containing "voltage" (case-sensitive) gives the voltage
	 * label. Anything else, including an empty name, gives "".
	 */
	private String getInputUnitLabel(Context context, String type, String inputName) {

		if ("rpm".equalsIgnoreCase(type)) {
			return context.getString(R.string.rpm);
		}

		if (TextUtils.isEmpty(inputName)) {
			return "";
		}

		if (inputName.contains("voltage")) {
			return context.getString(R.string.voltage);
		}

		return "";
	}

	@Override public int getType() {
		return 14;
	}

	private class InputsAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		/**
		 * Holds state keys in display order, rebuilt from trackerState.states by
		 * refreshVisibleStates.
		 */
		private List<String> visibleStates = new ArrayList<>();

		/**
		 * Fixed order: VIN, then check-engine status, then fault codes, fault count and distance
		 * with check-engine on, then the remaining keys. Each of these keys is removed from the
		 * working set so the boolean loop below never adds it again.
		 */
		private void refreshVisibleStates() {
			visibleStates.clear();

			Set<String> remaining = new HashSet<>(trackerState.states.keySet());

			if (remaining.contains(StateType.obd_vin.name())) {
				remaining.remove(StateType.obd_vin.name());
				if (trackerState.states.get(StateType.obd_vin.name())
						!= null) {
					visibleStates.add(StateType.obd_vin.name());
				}
			}

			if (remaining.contains(StateType.obd_mil_status.name())) {
				remaining.remove(StateType.obd_mil_status.name());
				if (trackerState.states.get(StateType.obd_mil_status.name())
						!= null) {
					visibleStates.add(StateType.obd_mil_status.name());
				}
				// The three dependent rows appear only while status is exactly "1". Fault codes
				// need a non-null value, while the count and distance need non-empty text.
				if (remaining.contains(StateType.obd_dtc_codes.name())) {
					remaining.remove(StateType.obd_dtc_codes.name());
					if ("1".equals(trackerState.states.get(StateType.obd_mil_status.name()))
							&& trackerState.states.get(StateType.obd_dtc_codes.name())
							!= null) {
						visibleStates.add(StateType.obd_dtc_codes.name());
					}
				}
				if (remaining.contains(StateType.obd_dtc_number.name())) {
					remaining.remove(StateType.obd_dtc_number.name());
					if ("1".equals(trackerState.states.get(StateType.obd_mil_status.name()))
							&& !TextUtils.isEmpty(
							trackerState.states.get((StateType.obd_dtc_number.name())))) {
						visibleStates.add(StateType.obd_dtc_number.name());
					}
				}
				if (remaining.contains(
						StateType.obd_mil_activated_distance.name())) {
					remaining.remove(StateType.obd_mil_activated_distance.name());
					if ("1".equals(trackerState.states.get(StateType.obd_mil_status.name()))
							&& !TextUtils.isEmpty((trackerState.states.get(
							(StateType.obd_mil_activated_distance.name()))))) {
						visibleStates.add(StateType.obd_mil_activated_distance.name());
					}
				}
			} else {
				// With no status key at all, the dependent keys are dropped, so they are never
				// shown.
				remaining.remove(StateType.obd_dtc_codes.name());
				remaining.remove(StateType.obd_dtc_number.name());
				remaining.remove(StateType.obd_mil_activated_distance.name());
			}

			// Keeps only values exactly "true" or "false" (case-sensitive). They come in HashSet
			// iteration order, so their order is not fixed.
			for (String key : remaining) {
				String value = trackerState.states.get(key);
				if (!(Boolean.TRUE.toString().equals(value) || Boolean.FALSE.toString()
						.equals(value))) {
					continue;
				}
				visibleStates.add(key);
			}
		}

		/**
		 * The list is rebuilt before the base notification so getCount and getItem already match
		 * the new data when rows are redrawn.
		 */
		@Override public void notifyDataSetChanged() {
			refreshVisibleStates();
			super.notifyDataSetChanged();
		}

		private InputsAdapter() {
			this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override public int getCount() {
			// Inputs occupy positions 0 to inputs.size()-1 and states follow. With 3 inputs and 2
			// states, position 4 is visibleStates.get(1).
			return trackerState.diagnosticInputs.inputs.size() + visibleStates.size();
		}

		@Override public Object getItem(int position) {
			if (getItemViewType(position) == 0) {
				return trackerState.diagnosticInputs.inputs.get(position);
			} else {
				return visibleStates.get(position - trackerState.diagnosticInputs.inputs.size());
			}
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public int getViewTypeCount() {
			return 2;
		}

		@Override public int getItemViewType(int position) {
			if (position < trackerState.diagnosticInputs.inputs.size()) {
				return 0;
			} else {
				return 1;
			}
		}

		/**
		 * A new row's layout follows its view type, and its holder is cached in the view tag for
		 * reuse.
		 */
		@Override public View getView(int position, View view, ViewGroup viewGroup) {
			ItemViewHolder vh;
			if (view == null) {
				int layout = getItemViewType(position) == 0
						? R.layout.card_diagnostics_input_item
						: R.layout.card_diagnostics_state_item;

				view = inflater.inflate(layout, viewGroup, false);
				vh = new ItemViewHolder(view);
				view.setTag(vh);
			} else {
				vh = (ItemViewHolder) view.getTag();
			}

			if (getItemViewType(position) == 0) {
				bindInput(vh, (LastInputValue) getItem(position));
			} else {
				bindState(vh, (String) getItem(position));
			}

			return view;
		}

		private void bindInput(ItemViewHolder vh, LastInputValue item) {
			// The row label prefers the input's own label and otherwise asks UnitFormatter for one
			// from the type and name.
			String name = !StringUtils.isEmpty(item.label) ? item.label
					: UnitFormatter.getInputLabel(getContext(), item.type, item.name);

			String inputValue;
			if (item.value == null) {
				inputValue = " — ";
			} else if (item.isTime() && item.units.isEmpty()) {
				inputValue = UnitFormatter.formatDuration(getContext(), item.getValueInSeconds());
			} else {
				String unit;
				if (item.units.isEmpty()) {
					unit = getInputUnitLabel(getContext(), item.type, item.name);
				} else {
					unit = item.units;
				}

				// Converts from the server unit to the unit for the account's measurement system,
				// with the unit label chosen above.
				inputValue = UnitFormatter.formatConverted(getContext(), item.value.doubleValue(),
						item.getUnitsOnServer(),
						item.toUnitsInMeasurementSystem(
								account.getUserInfo().measurementSystem), unit);
			}

			Integer iconId = item.getIconId(getContext());

			if (iconId != null) {
				vh.icon.setVisibility(View.VISIBLE);
				vh.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconId));
			} else {
				// INVISIBLE keeps the icon's space so input names stay aligned, unlike state rows,
				// which use GONE.
				vh.icon.setVisibility(View.INVISIBLE);
			}
			vh.name.setText(name);
			vh.value.setText(inputValue);
		}

		private void bindState(ItemViewHolder vh, String state) {
			String stateName;
			String stateValue = "";
			Integer iconId = null;

			StateType enumType = StateType.fromString(state);
			// Reset on every bind, because a reused row may still carry the check-engine colour
			// set below.
			vh.name.setTextColor(ContextCompat.getColor(context, R.color.darker_grey));

			switch (enumType) {
			case obd_vin:
			case obd_dtc_number:
			case obd_dtc_codes:
				stateName = context.getString(enumType.titleId);
				stateValue = trackerState.states.get(state);
				break;
			case obd_mil_activated_distance:
				stateName = context.getString(enumType.titleId);
				stateValue = trackerState.states.get(state);
				// A distance that does not parse as a number is shown as the raw text.
				try {
					Double distance = Double.valueOf(stateValue);
					stateValue = UnitFormatter.formatDistance(getContext(), distance,
							account.getUserInfo().measurementSystem, 1);
				} catch (NumberFormatException ignore) {
				}
				break;
			// The status row shows no value text; its state is shown by icon and colour, with "1"
			// meaning on.
			case obd_mil_status:
				boolean checkEngineOn = "1".equals(trackerState.states.get(
						StateType.obd_mil_status.name()));
				iconId = checkEngineOn ? R.drawable.ic_check_engine
						: R.drawable.ic_check_engine_crossed;
				int color = checkEngineOn
						? R.color.check_engine_on
						: R.color.check_engine_off;
				vh.name.setTextColor(ContextCompat.getColor(getContext(), color));
				stateName = context.getString(enumType.titleId);
				break;
			default:
				enumType = StateType.fromString(state);
				stateValue = trackerState.states.get(state);
				if (enumType != StateType.unknown) {
					stateName = context.getString(enumType.titleId);
					if ("true".equalsIgnoreCase(stateValue)
							&& enumType.activeStringId != 0) {
						stateValue = context.getString(enumType.activeStringId);
					} else if ("false".equalsIgnoreCase(stateValue)
							&& enumType.inactiveStringId != 0) {
						stateValue = context.getString(enumType.inactiveStringId);
					}
				} else {
					// Unknown keys are shown as the key with underscores turned into spaces, for
					// example "door_open" as "door open".
					stateName = state.replace("_", " ");
				}
				break;
			}

			if (iconId != null) {
				vh.icon.setVisibility(View.VISIBLE);
				vh.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconId));
			} else {
				vh.icon.setVisibility(View.GONE);
			}

			// State rows put both name and value into the name view through one format string; the
			// value view is not set.
			vh.name.setText(getContext().getString(R.string.input_state_placeholder, stateName, stateValue));
		}

		private class ItemViewHolder {

			ImageView icon;
			TextView name;
			TextView value;

			ItemViewHolder(View v) {
				icon = v.findViewById(R.id.itemIcon);
				name = v.findViewById(R.id.itemName);
				value = v.findViewById(R.id.itemValue);
			}
		}
	}
}
