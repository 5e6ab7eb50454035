/*
 * Shows a tracker's odometer or engine-hours counter on a card as seven single-character digit
 * views and a unit label. A header popup menu can open a correction dialog and, for the odometer
 * only, switch the display between kilometres and miles. The constructor fixes the counter type,
 * start value and account measurement system, then builds the menu, which also sets the initial
 * display unit. bindSourceState draws the hint, the time since the last update and the digits. The
 * stored odometer value is passed through UnitType.kilometre.convert on every draw, so only the
 * display unit changes when toggled.
 */
package com.elralix.android.client.app.card;

import core.CardHeader;
import app.core.CounterCorrectionDialog;
import core.Card;
import app.core.MeasurementSystem;
import app.core.UnitFormatter;
import app.core.UnitType;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.TrackerDetailsActivity;
import com.elralix.android.client.app.entity.tracker.CounterType;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.view.TrackerStatePanelPresenter;

import io.lacak.live.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.joda.time.DateTime;

public class CounterCard extends TrackerCard
		implements CardHeader.OnMenuItemClickListener {

	@BindView(R.id.updatedTimeText)
	protected TextView updatedTimeText;

	@BindView(R.id.digit1)
	public TextView digit1;

	@BindView(R.id.digit2)
	public TextView digit2;

	@BindView(R.id.digit3)
	public TextView digit3;

	@BindView(R.id.digit4)
	public TextView digit4;

	@BindView(R.id.digit5)
	public TextView digit5;

	@BindView(R.id.digit6)
	public TextView digit6;

	@BindView(R.id.digit7)
	public TextView digit7;

	@BindView(R.id.measureUnit)
	public TextView measureUnit;

	@BindView(R.id.hintText)
	public TextView hintText;

	private TrackerDetailsActivity activity;

	private double value;

	private DateTime lastUpdate;

	private CounterType counterType;

	/**
	 * Set only for the odometer, in setupHeaderMenu and toggleUnit; it stays null for engine
	 * hours, which never read it.
	 */
	private UnitType unit;

	private MeasurementSystem measurementSystem;

	public CounterCard(TrackerDetailsActivity activity, int trackerId,
			double value, CounterType counterType, SessionData host) {
		super(activity, null, R.layout.card_counter, trackerId, host);
		this.activity = activity;
		this.counterType = counterType;
		this.value = value;
		// Creating the card counts as the first update, so the relative time starts from
		// construction until setValue is called.
		lastUpdate = DateTime.now();
		// Without user info the card falls back to metric units.
		measurementSystem = host.getUserInfo() == null
				? MeasurementSystem.metric
				: host.getUserInfo().measurementSystem;

		CardHeader header = new CardHeader(activity,
				R.layout.card_header_override);
		header.setTitle(activity.getString(counterType.titleId));

		// Must run after counterType and measurementSystem are assigned, because it reads both and
		// sets unit for the odometer.
		setupHeaderMenu(header);

		setHeader(header);
	}

	/**
	 * The SourceState argument is not used; the relative time is measured from lastUpdate to the
	 * current time.
	 */
	@Override protected void bindSourceState(SourceState st) {
		hintText.setText(activity.getString(counterType.hintId));
		TrackerStatePanelPresenter.setRelativeTimeSpan(updatedTimeText, lastUpdate,
				DateTime.now());

		if (counterType == CounterType.odometer) {
			showOdometer();
		}

		if (counterType == CounterType.engine_hours) {
			showEngineHours();
		}
	}

	/**
	 * The odometer always gets the menu with the unit switch, and the correction item is shown
	 * only when there is no master user or the privileges allow tracker updates. Engine hours get
	 * a menu only under that same permission, with the unit switch hidden. Any other counter type
	 * gets no menu.
	 */
	private void setupHeaderMenu(CardHeader header) {
		if (counterType == CounterType.odometer) {
			header.setPopupMenu(R.menu.tracker_counter_card, this);
			header.setOnPrepareListener(new CardHeader.OnMenuPrepareListener() {
				@Override public boolean onPrepare(Card card,
						PopupMenu popupMenu) {
					// The title names the current unit first, so a metric account gets the labels
					// for km then mile.
					String unitLabel = measurementSystem.getDistanceUnit()
							== UnitType.kilometre
							? activity.getString(R.string.km)
							: activity.getString(R.string.mile);
					String alternateUnitLabel = measurementSystem.getDistanceUnit()
							== UnitType.kilometre
							? activity.getString(R.string.mile)
							: activity.getString(R.string.km);
					String title = activity.getString(R.string.convert_mileage, unitLabel, alternateUnitLabel);
					popupMenu.getMenu()
							.findItem(R.id.action_change_km_mi)
							.setTitle(title);
					popupMenu.getMenu()
							.findItem(R.id.action_change_km_mi)
							.setVisible(true);
					if (host.getMasterUser() == null
							|| host.getUserPrivileges()
							.isAllowTrackerUpdate()) {
						popupMenu.getMenu()
								.findItem(R.id.action_correct)
								.setVisible(true);
					}
					return true;
				}
			});

			// The first display unit follows the account's distance unit; toggleUnit changes it
			// afterwards.
			unit = measurementSystem.getDistanceUnit();

		} else if (CounterType.engine_hours == counterType
				&& (host.getMasterUser() == null
				|| host.getUserPrivileges().isAllowTrackerUpdate())) {
			header.setPopupMenu(R.menu.tracker_counter_card, this);
			header.setOnPrepareListener(new CardHeader.OnMenuPrepareListener() {
				@Override public boolean onPrepare(Card card,
						PopupMenu popupMenu) {

					popupMenu.getMenu()
							.findItem(R.id.action_change_km_mi)
							.setVisible(false);

					popupMenu.getMenu()
							.findItem(R.id.action_correct)
							.setVisible(true);

					return true;
				}
			});
		}
	}

	private void showOdometer() {
		measureUnit.setText(UnitFormatter.getUnitLabel(activity, unit));
		showDigits(UnitType.kilometre.convert(unit, value));
	}

	private void showEngineHours() {
		measureUnit.setText(R.string.hours_short);
		showDigits(value);
	}

	/**
	 * Odometer cards report 12, engine-hours cards 13, and any other counter type -1.
	 */
	@Override public int getType() {
		if (counterType == CounterType.odometer) {
			return 12;
		} else if (counterType == CounterType.engine_hours) {
			return 13;
		}

		return -1;
	}

	/**
	 * Only stores the value and stamps the time; nothing is redrawn here.
	 */
	public void setValue(double value) {
		this.value = value;
		lastUpdate = DateTime.now();
	}

	public long getLastUpdatedMillis() {
		return lastUpdate.getMillis();
	}

	@Override public void onMenuItemClick(Card card,
			MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case R.id.action_correct:
			openCorrectionDialog();
			break;
		case R.id.action_change_km_mi:
			toggleUnit();
			break;
		}
	}

	/**
	 * The dialog always gets the value in the account's distance unit, not in a unit picked with
	 * the km/mi toggle. The value is rounded to one decimal with HALF_UP, so 1234.56 is passed as
	 * "1234.6". A counter type other than these two passes "0.0" and no MEASURE_UNIT.
	 */
	private void openCorrectionDialog() {
		double currentCounterValue = 0;
		Bundle args = new Bundle();
		if (counterType == CounterType.odometer) {
			currentCounterValue = UnitType.kilometre
					.convert(measurementSystem.getDistanceUnit(), value);
			args.putString("MEASURE_UNIT",
					UnitFormatter.getUnitLabel(activity,
							measurementSystem.getDistanceUnit()));
		} else if (counterType == CounterType.engine_hours) {
			currentCounterValue = value;
			args.putString("MEASURE_UNIT",
					activity.getString(R.string.hours_short));
		}
		args.putString("COUNTER_VALUE",
				new BigDecimal(currentCounterValue).setScale(1,
						RoundingMode.HALF_UP).toString());
		args.putSerializable("COUNTER_TYPE", counterType);

		DialogFragment dialog = new CounterCorrectionDialog();
		dialog.setArguments(args);
		attachFragment(activity, dialog, "correct_counter_dialog");
	}

	private void toggleUnit() {
		// Any unit other than kilometre switches to kilometre, so the toggle only moves between
		// the two.
		unit = unit == UnitType.kilometre ? UnitType.mile : UnitType.kilometre;
		updateContent();
		measureUnit.setText(UnitFormatter.getUnitLabel(activity, unit));
	}

	/**
	 * The format always gives six integer digits, the decimal separator, then one tenth digit, so
	 * 1234.56 becomes "001234.6" with index 6 holding the separator. A value of a million or more
	 * loses its high digits, so 1234567.8 shows as "234567.8". A negative value gets a leading
	 * sign that moves every character one place.
	 */
	private void showDigits(double value) {
		DecimalFormat format = new DecimalFormat("######.#");
		format.setMinimumIntegerDigits(6);
		format.setMaximumIntegerDigits(6);
		format.setMinimumFractionDigits(1);
		format.setMaximumFractionDigits(1);
		String digitString = format.format(value);
		digit1.setText(digitString.substring(0, 1));
		digit2.setText(digitString.substring(1, 2));
		digit3.setText(digitString.substring(2, 3));
		digit4.setText(digitString.substring(3, 4));
		digit5.setText(digitString.substring(4, 5));
		digit6.setText(digitString.substring(5, 6));
		// index 6 holds the decimal separator
		digit7.setText(digitString.substring(7, 8));
	}
}
