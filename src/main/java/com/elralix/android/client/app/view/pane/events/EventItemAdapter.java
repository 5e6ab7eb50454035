/*
 * Passes the activity's inflater and the entries to the base adapter and fills one row per entry,
 * reusing a row view passed back in. getEntryDate hands the base each entry's time. setEventIcon
 * is static, so code outside the list can show the same icon for an entry.
 */
package com.elralix.android.client.app.view.pane.events;

import app.core.TextFormatter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;
import com.elralix.android.client.app.view.pane.PaneListAdapter;

import io.lacak.live.R;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Rows of tracker events under per-day headers: the event's icon, its message and its time.
 */
public class EventItemAdapter extends PaneListAdapter<TrackerHistoryEntry> {
    private final Activity activity;

    public EventItemAdapter(Activity activity, List<TrackerHistoryEntry> items) {
        super(activity.getLayoutInflater(), items);
        this.activity = activity;
    }

    @Override
    public DateTime getEntryDate(TrackerHistoryEntry item) {
        // EventsPanePresenter.setEntries has already moved this time into the user's zone.
        return item.time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has this layout. All three views are rewritten on every call, so
        // nothing from the row's previous entry stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_event_item, parent, false);
        }
        TrackerHistoryEntry item = items.get(position);
        setEventIcon(item, (ImageView) convertView.findViewById(R.id.eventImage));
        ((TextView) convertView.findViewById(R.id.eventText)).setText(item.message);
        ((TextView) convertView.findViewById(R.id.eventTime)).setText(TextFormatter.formatTime(item.time, activity));
        return convertView;
    }

    /**
     * One icon per kind of event: entering a zone, leaving it, speeding; any other gets a plain one.
     */
    public static void setEventIcon(TrackerHistoryEntry entry, ImageView imageView) {
        int icon;
        // With the constant first, a null event does not throw. For example, "speedup" gives
        // ic_event_speedup, while null or any unknown event falls through to ic_event_default.
        if ("inzone".equals(entry.event)) {
            icon = R.drawable.ic_event_inzone;
        } else if ("outzone".equals(entry.event)) {
            icon = R.drawable.ic_event_outzone;
        } else if ("speedup".equals(entry.event)) {
            icon = R.drawable.ic_event_speedup;
        } else {
            icon = R.drawable.ic_event_default;
        }
        imageView.setImageResource(icon);
    }
}
