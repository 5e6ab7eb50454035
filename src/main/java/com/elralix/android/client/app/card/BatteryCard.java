/*
 * Card that shows the tracker's battery charge with a level icon, the later of the battery and
 * general update times, and the board voltage read from sensor values given at construction. Each
 * bindSourceState rewrites these rows but skips everything when the state is null.
 */
package com.elralix.android.client.app.card;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.api.tracker.SensorValueResponse;
import com.elralix.android.client.app.entity.sensor.LastInputValue;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.view.TrackerStatePanelPresenter;

import io.lacak.live.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.joda.time.DateTime;

public class BatteryCard extends TrackerCard {
    /**
     * Shared formatter with one or two decimals and a dot separator whatever the locale, so 12
     * becomes 12.0 and 3.14159 becomes 3.14.
     */
    protected static final DecimalFormat DECIMAL_FORMAT =
            new DecimalFormat("0.0#", new DecimalFormatSymbols(Locale.US));
    /**
     * Fixed at construction; every bind reads the board voltage from this same object.
     */
    private final SensorValueResponse sensorValues;
    @BindView(R.id.chargeLevelText) protected TextView chargeLevelText;
    @BindView(R.id.chargeLevelIcon) protected AppCompatImageView chargeLevelIcon;
    @BindView(R.id.boardVoltageLayout) protected LinearLayout boardVoltageLayout;
    @BindView(R.id.boardVoltageText) protected TextView boardVoltageText;
    @BindView(R.id.updatedTimeText) protected TextView updatedTimeText;

    public BatteryCard(Context context, int sourceId, SessionData host, SensorValueResponse sensorValues) {
        super(context, context.getString(R.string.battery_card_label), R.layout.card_battery, sourceId, host);
        this.sensorValues = sensorValues;
    }

    @Override public int getType() {
        return 3;
    }

    @Override protected void bindSourceState(SourceState sourceState) {
        // With no state, the views keep their previous content.
        if (sourceState == null) {
            return;
        }
        String chargeLevel = " — ";
        // The icon changes only when a level is known; otherwise the previous icon stays and the
        // text shows a dash.
        if (sourceState.batteryLevel != null) {
            chargeLevel = "" + sourceState.batteryLevel;
            chargeLevelIcon.setImageResource(batteryIconFor(sourceState.batteryLevel));
        }
        chargeLevelText.setText(formatText(R.string.battery_charge_level, chargeLevel));

        DateTime latestTime = latestTime(sourceState.batteryUpdate, sourceState.lastUpdate);
        if (latestTime == null) {
            updatedTimeText.setText("");
        }
        else {
            TrackerStatePanelPresenter.setRelativeTime(host, updatedTimeText, latestTime);
        }

        // The voltage row is hidden when there is no board voltage input or it has no value.
        LastInputValue boardVoltage = sensorValues.findBoardVoltage();
        if (boardVoltage != null && boardVoltage.value != null) {
            boardVoltageLayout.setVisibility(View.VISIBLE);
            boardVoltageText.setText(formatText(R.string.battery_board_voltage,
                    DECIMAL_FORMAT.format(boardVoltage.value)));
        }
        else {
            boardVoltageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the later of two times, the other one when one is null, or null when both are null;
     * for equal times batteryUpdate is returned.
     */
    private DateTime latestTime(DateTime batteryUpdate, DateTime lastUpdate) {
        if (batteryUpdate == null && lastUpdate == null) {
            return null;
        }
        if (batteryUpdate == null) {
            return lastUpdate;
        }
        if (lastUpdate == null) {
            return batteryUpdate;
        }
        if (lastUpdate.isAfter(batteryUpdate)) {
            return lastUpdate;
        }
        return batteryUpdate;
    }


    /**
     * Maps a percentage to the first bucket at or above it: 45 gives the 50 icon and 70 gives the
     * 80 icon. Values of 10 or less, negatives included, give the 10 icon, and values above 90
     * give the 100 icon.
     */
    private int batteryIconFor(int batteryLevel) {
        if (batteryLevel <= 10) {
            return R.drawable.ic_battery_10;
        }
        if (batteryLevel <= 20) {
            return R.drawable.ic_battery_20;
        }
        if (batteryLevel <= 30) {
            return R.drawable.ic_battery_30;
        }
        if (batteryLevel <= 50) {
            return R.drawable.ic_battery_50;
        }
        if (batteryLevel <= 60) {
            return R.drawable.ic_battery_60;
        }
        if (batteryLevel <= 80) {
            return R.drawable.ic_battery_80;
        }
        if (batteryLevel <= 90) {
            return R.drawable.ic_battery_90;
        }
        return R.drawable.ic_battery_100;
    }
}
