/*
 * Adapts TrackInfo items for a list view and tracks which of them the user has selected. Each item
 * inflates and fills its own layout. getView reuses a recycled view only when the child type
 * stored on it matches the item's. It then has the item fill the view using the shared duration
 * formatters and the user's measurement system, and last it tints the status strip with the marker
 * color of a selected track. Selection changes go through addSelected and removeSelected, and each
 * of them redraws the list.
 */
package com.elralix.android.client.app.view.pane.tracks;

import app.core.MeasurementSystem;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.track.TrackInfo;
import com.elralix.android.client.app.view.pane.PaneListAdapter;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class TrackListAdapter extends PaneListAdapter<TrackInfo> {
    /**
     * Kept in selection order; addSelected does not check for duplicates, so callers test contains
     * first.
     */
    private List<TrackInfo> selectedTracks = new ArrayList<>();

    private PeriodFormatter minutesSecondsFormatter;
    private PeriodFormatter hoursFormatter;
    private final Activity activity;
    public SessionData appSession;

    public TrackListAdapter(Activity activity, List<TrackInfo> items, SessionData appSession) {
        super(activity.getLayoutInflater(), items);
        this.activity = activity;
        this.appSession = appSession;

        // Built once here so every row shares them: one prints hours and minutes, the other
        // minutes and seconds.
        hoursFormatter = new PeriodFormatterBuilder()
                .appendHours()
                .appendSuffix(" " + activity.getString(R.string.hours_short))
                .appendSeparator(" ")
                .appendMinutes()
                .appendSuffix(" " + activity.getString(R.string.minutes_short))
                .toFormatter();

        minutesSecondsFormatter = new PeriodFormatterBuilder()
                .appendMinutes()
                .appendSuffix(" " + activity.getString(R.string.minutes_short))
                .appendSeparator(" ")
                .appendSeconds()
                .appendSuffix(" " + activity.getString(R.string.seconds_short))
                .toFormatter();
    }

    @Override
    public DateTime getEntryDate(TrackInfo item) {
        // The start date is what PaneListAdapter receives as each entry's date.
        return item.startDate;
    }

    public void addSelected(TrackInfo trackInfo) {
        selectedTracks.add(trackInfo);
        notifyDataSetChanged();
    }

    public void removeSelected(TrackInfo trackInfo) {
        selectedTracks.remove(trackInfo);
        notifyDataSetChanged();
    }

    public List<TrackInfo> getSelectedTracks() {
        return selectedTracks;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getChildType();
    }

    @Override
    public int getViewTypeCount() {
        // Android requires getItemViewType to return values from 0 to 3 for this count, so
        // getChildType must stay in that range.
        return 4;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackInfo item = items.get(position);
        // createItemView stores the child type in this tag; a recycled view of another type is
        // dropped and a new one is inflated.
        if (convertView == null || !convertView.getTag(R.id.list_child_type).equals(item.getChildType())) {
            convertView = createItemView(parent, item);
        }

        MeasurementSystem measurementSystem = appSession.getUserInfo() == null ? null : appSession.getUserInfo().measurementSystem;
        item.fillLayout(convertView, activity, hoursFormatter, minutesSecondsFormatter, measurementSystem);

        // The strip needs both a selection and a marker to be colored; otherwise it is reset to
        // transparent, because a recycled view may still carry an earlier row's color.
        if (selectedTracks.contains(item) && item.getTrackMarker() != null) {
            convertView.findViewById(R.id.activatedStatusView).setBackgroundColor(item.getTrackMarker().getColor());
        } else {
            convertView.findViewById(R.id.activatedStatusView).setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    private View createItemView(ViewGroup parent, TrackInfo item) {
        View view = inflater.inflate(item.getItemLayoutId(), parent, false);
        view.setTag(R.id.list_child_type, item.getChildType());
        return view;
    }

}
