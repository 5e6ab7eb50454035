/*
 * Fills a map panel with the selected tracker's label, time since its last GPS update, signal
 * quality and speed or parking duration, plus an optional coloured status badge. The panel views
 * are injected into the annotated fields by the matching ViewBinding class, which must run before
 * any instance method. updateTracker reads tracker and source state from SessionData. It passes
 * these to public static helpers that take their views as parameters, so the helpers do not depend
 * on this panel. Relative times are measured against SessionData's update time rather than the
 * device clock.
 */
package com.elralix.android.client.app.view;

import app.core.ContrastTextColor;
import core.PeriodFormatter;
import app.core.StringUtils;
import app.core.TextFormatter;
import app.core.UnitFormatter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elralix.android.client.app.MapActivity;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.tracker.GpsData;
import com.elralix.android.client.app.entity.tracker.MovementStatus;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.commons.entity.status.Status;

import io.lacak.live.R;

import org.joda.time.DateTime;
import org.joda.time.DurationFieldType;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class TrackerStatePanelPresenter {

    /**
     * Restricts parking periods to days, hours, minutes and seconds, so 26 hours is shown as 1 day
     * 2 hours rather than folded into weeks or months.
     */
    private static final DurationFieldType[] durationFields = new DurationFieldType[]{DurationFieldType.days(),
            DurationFieldType.hours(), DurationFieldType.minutes(), DurationFieldType.seconds()};

    private final MapActivity activity;
    private final SessionData dataStore;
    @BindView(R.id.trackerLabelText) protected TextView trackerLabel;
    @BindView(R.id.trackerStatePanel) protected View trackerStatePanel;
    @BindView(R.id.updatedTimeText) protected TextView updatedTimeText;

    @BindView(R.id.gpsSignalLevelLayout) protected LinearLayout gpsSignalLevelLayout;
    @BindView(R.id.gpsSpeedLayout) protected LinearLayout gpsSpeedLayout;
    @BindView(R.id.viewStatus) protected TextView textViewStatus;

    private Status currentStatus;
    /**
     * Remembers the shown tracker so that switching trackers can hide the previous tracker's
     * status badge.
     */
    private int currentTrackerId;

    public TrackerStatePanelPresenter(MapActivity activity, SessionData dataStore) {
        this.activity = activity;
        this.dataStore = dataStore;
    }

    public void showPanel() {
        trackerStatePanel.setVisibility(View.VISIBLE);
    }

    public void hidePanel() {
        trackerStatePanel.setVisibility(View.GONE);
    }

    public void updateTracker(Integer trackerId) {
        if (currentTrackerId != trackerId) {
            textViewStatus.setVisibility(View.GONE);
        }
        currentTrackerId = trackerId;
        TrackerInfo trackerInfo = dataStore.findTrackerById(trackerId);
        // When the tracker or its source state is missing, the method stops early and the
        // remaining views keep their previous content.
        if (trackerInfo == null) return;
        trackerLabel.setText(trackerInfo.label);
        SourceState state = dataStore.getSourceStates().get(trackerId);
        if (state == null) return;

        GpsData gps = state.gps;
        setUpdatedText(gps, dataStore, updatedTimeText);
        setSignalInfo(activity, dataStore, gps, gpsSignalLevelLayout);
        setSpeedInfo(state, activity, dataStore, gpsSpeedLayout);
    }

    public static void setUpdatedText(GpsData gps, SessionData dataStore, TextView textView) {
        if (gps == null) {
            textView.setText("");
            return;
        }
        setRelativeTime(dataStore, textView, gps.updated);
    }

    public static void setRelativeTime(SessionData dataStore, TextView updatedTimeText, final DateTime dateTime) {
        setRelativeTimeSpan(updatedTimeText, dateTime, dataStore.getUpdateTime());
    }

    public static void setRelativeTimeSpan(TextView updatedTimeText, DateTime dateTime, final DateTime updateTime) {
        setPrefixedRelativeTime("", updatedTimeText, dateTime, updateTime);
    }

    public static void setPrefixedRelativeTime(String prefix, TextView textView, DateTime dateTime,
        final DateTime updateTime) {
        if (textView == null) {
            return;
        }
        if (dateTime == null || updateTime == null) {
            textView.setText("");
            return;
        }
        long updated = dateTime.getMillis();
        // The reference time is never earlier than the timestamp, so a fix newer than the session
        // update time renders as zero elapsed time rather than a future time. For example, an
        // update at 10:00 with a session time of 10:05 gives an abbreviated "5 minutes ago" style
        // string.
        long reference = Math.max(updated, updateTime.getMillis());
        String relative = (String) DateUtils.getRelativeTimeSpanString(updated, reference, 0, DateUtils.FORMAT_ABBREV_ALL);
        // With a non-empty prefix, the relative text is lower-cased so it reads as a continuation
        // of the prefix.
        textView.setText(prefix + (!TextUtils.isEmpty(prefix) ? relative.toLowerCase() : relative));
    }

    @SuppressLint("SetTextI18n")
    public static void setSpeedInfo(SourceState state, Context context, SessionData dataStore, LinearLayout speedLayout) {
        if (state.gps == null) {
            speedLayout.setVisibility(View.GONE);
            return;
        }
        speedLayout.setVisibility(View.VISIBLE);
        AppCompatImageView speedIcon = (AppCompatImageView) speedLayout.findViewById(R.id.gpsSpeedIcon);
        TextView speedText = (TextView) speedLayout.findViewById(R.id.gpsSpeedText);

        // Parked trackers show the time since actualTrackUpdate up to the session update time.
        // When actualTrackUpdate is null, only a plain "parked" text is shown.
        if (state.movementStatus == MovementStatus.parked) {
            speedIcon.setImageResource(R.drawable.ic_parking);
            final Period period = state.actualTrackUpdate != null ? new Period(state.actualTrackUpdate,
                dataStore.getUpdateTime(),
                PeriodType.forFields(durationFields)) : null;
            if (period == null) {
                speedText.setText(context.getText(R.string.status_parked));
            } else {
                speedText.setText(
                    TextFormatter.formatString(context, R.string.status_parking_duration,
                        PeriodFormatter.formatPeriod(context, period, true)));
            }
        } else {
            speedIcon.setImageResource(R.drawable.ic_velocity);
            // Moving trackers show the speed in the user's measurement system, or null when there
            // is no user info. A non-breaking space keeps the number and unit on one line.
            speedText.setText(
                context.getText(R.string.speed_desc) + ": " +
                    UnitFormatter.formatSpeedWithSeparator(context, state.gps.speed,
                        dataStore.getUserInfo() != null ? dataStore.getUserInfo().measurementSystem : null, "\u00a0"));
        }
    }

    @SuppressLint("SetTextI18n")
    public static void setSignalInfo(Context context, SessionData dataStore, GpsData gps, LinearLayout signalLayout) {
        if (gps == null) {
            signalLayout.setVisibility(View.GONE);
            return;
        }
        AppCompatImageView signalIcon = (AppCompatImageView) signalLayout.findViewById(R.id.signalIcon);
        TextView signalText = (TextView) signalLayout.findViewById(R.id.signalText);

        Integer signalLevel = gps.signalLevel;
        // No signal level hides the whole block. LBS positions show an accuracy radius instead of
        // a level, and otherwise the level value is shown with a matching bar icon.
        if (signalLevel == null) {
            signalLayout.setVisibility(View.GONE);
        } else if (gps.gsmLbs == Boolean.TRUE) {
            signalLayout.setVisibility(View.VISIBLE);
            signalIcon.setImageResource(R.drawable.ic_signal_tower);
            signalText.setText("LBS " + '\u00B1' + UnitFormatter.formatLength(context, gps.precision,
                dataStore.getUserInfo() == null ? null : dataStore.getUserInfo().measurementSystem));
        } else {
            signalLayout.setVisibility(View.VISIBLE);
            signalText.setText(TextFormatter.formatString(context, R.string.signal_level_desc, signalLevel));
            setSignalIcon(signalIcon, signalLevel);
        }
    }

    /**
     * Maps a level to five icons: above 80, 65 to 80, 35 to 64, 13 to 34, and 12 or below. For
     * example, 50 selects ic_level2 and exactly 80 selects ic_level3. A null level cannot be
     * passed, since it is unboxed for the comparison.
     */
    public static void setSignalIcon(AppCompatImageView signalIcon, Integer signalLevel) {
        int iconResId;
        if (signalLevel > 80) {
            iconResId = R.drawable.ic_level4;
        } else if (signalLevel > 64) {
            iconResId = R.drawable.ic_level3;
        } else if (signalLevel > 34) {
            iconResId = R.drawable.ic_level2;
        } else if (signalLevel > 12) {
            iconResId = R.drawable.ic_level1;
        } else {
            iconResId = R.drawable.ic_level0;
        }
        signalIcon.setImageResource(iconResId);
    }

    public Status getCurrentStatus() {
        return currentStatus;
    }

    /**
     * The stored colour is hex without "#", so one is prepended before parsing. The label's text
     * colour is chosen to contrast with that background.
     */
    public void setCurrentStatus(Status currentStatus) {
        this.currentStatus = currentStatus;
        if (currentStatus != null) {
            textViewStatus.setVisibility(View.VISIBLE);
            int color = Color.parseColor("#" + currentStatus.color);
            textViewStatus.setBackgroundColor(color);
            textViewStatus.setText(StringUtils.capitalize(currentStatus.label));
            textViewStatus.setTextColor(ContrastTextColor.contrastingTextColor(color, activity));
        } else {
            // INVISIBLE keeps the badge's space in the layout, unlike the GONE used when the
            // tracker changes.
            textViewStatus.setVisibility(View.INVISIBLE);
        }
    }
}
