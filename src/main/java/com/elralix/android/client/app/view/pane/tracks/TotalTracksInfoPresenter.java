/*
 * Sums the shown tracks into one totals row: the track count, the summed duration and, when any
 * track has a length, the summed distance. attachHeader inflates the row once, binds its views and
 * adds it to the list as a footer. refresh recomputes from the same List object the caller passed
 * in, so the caller changes that list and then calls refresh. Views are bound only in
 * attachHeader, so refresh must not run before it.
 */
package com.elralix.android.client.app.view.pane.tracks;

import app.core.MeasurementSystem;
import app.core.UnitFormatter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.track.MergedTrackInfo;
import com.elralix.android.client.app.entity.track.TrackInfo;

import io.lacak.live.R;

import java.util.List;

import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TotalTracksInfoPresenter {

    @BindView(R.id.distanceLayout)
    ViewGroup distanceLayout;

    @BindView(R.id.totalTracks)
    TextView tracksCountTextView;

    @BindView(R.id.totalTime)
    TextView totalTimeTextView;

    @BindView(R.id.totalDistance)
    TextView totalDistanceTextView;

    private Activity activity;
    /**
     * Held by reference, not copied, so the owner's later changes show up on the next refresh.
     */
    private List<TrackInfo> tracks;
    private View headerView;
    private SessionData appSession;
    /**
     * Built lazily on the first updateTotals call and reused after that.
     */
    private PeriodFormatter periodFormatter;

    TotalTracksInfoPresenter(Activity activity, List<TrackInfo> tracks, SessionData appSession) {
        this.activity = activity;
        this.tracks = tracks;
        this.appSession = appSession;
    }

    public void attachHeader(StickyListHeadersListView listView) {
        // Inflates and binds only on the first call; later calls reuse the same row.
        if (headerView == null) {
            headerView = activity.getLayoutInflater().inflate(R.layout.tracks_total_item, null, false);
            ButterKnife.bind(this, headerView);
        }
        updateTotals();
        listView.addFooterView(headerView);
    }

    void refresh() {
        updateTotals();
    }

    private void updateTotals() {
        Period totalTime = new Period();
        double totalDistance = 0;
        int totalTracks = 0;
        // Every track adds to the count and the duration, but only MergedTrackInfo entries add
        // length.
        for (TrackInfo trackInfo : tracks) {
            totalTracks++;
            if (trackInfo instanceof MergedTrackInfo) {
                totalDistance += ((MergedTrackInfo) trackInfo).length;
            }
            // dayTime periods hold days, hours, minutes, seconds and millis, with no months or
            // years, so the sum never depends on calendar month lengths.
            totalTime = totalTime.plus(new Period(trackInfo.startDate, trackInfo.getEndDate(), PeriodType.dayTime()));
        }

        // Normalizing carries overflow upward: for example, 90 minutes becomes 1 hour 30 minutes,
        // and 25 hours becomes 1 day 1 hour.
        totalTime = totalTime.normalizedStandard(PeriodType.dayTime());
        if (periodFormatter == null) {
            createFormatter();
        }

        // With zero summed distance, as in a list with no MergedTrackInfo, the whole distance row
        // is hidden.
        if (totalDistance > 0) {
            MeasurementSystem measurementSystem = appSession.getUserInfo() == null ? null : appSession.getUserInfo().measurementSystem;
            String formattedLength = UnitFormatter.formatDistance(activity, totalDistance, measurementSystem, 1);
            totalDistanceTextView.setText(formattedLength);
            totalDistanceTextView.setVisibility(View.VISIBLE);
            distanceLayout.setVisibility(View.VISIBLE);
        } else {
            distanceLayout.setVisibility(View.GONE);
        }

        // The count picks the plural form and is also filled in as the format argument.
        String totalCount = activity.getResources().getQuantityString(R.plurals.total_tracks, totalTracks, totalTracks);
        tracksCountTextView.setText(totalCount);
        totalTimeTextView.setText(periodFormatter.print(totalTime));
    }

    /**
     * Prints days, hours and minutes with localized short suffixes, separated by spaces; seconds
     * and millis in the period are not printed.
     */
    private void createFormatter() {
        PeriodFormatterBuilder builder = new PeriodFormatterBuilder()
                .appendDays().appendSuffix(" " + activity.getString(R.string.days_short))
                .appendSeparator(" ")
                .appendHours().printZeroAlways().appendSuffix(" " + activity.getString(R.string.hours_short))
                .appendSeparator(" ")
                .appendMinutes().appendSuffix(" " + activity.getString(R.string.minutes_short));

        periodFormatter = builder.toFormatter();
    }
}
