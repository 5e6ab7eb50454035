/*
 * Base adapter for a list whose rows are grouped under sticky date headers. Subclasses render the
 * rows and give the date of each item. Two items share a header when their dates fall on the same
 * day, and that header shows the day as dd.MM.yyyy.
 */
package com.elralix.android.client.app.view.pane;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.lacak.live.R;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public abstract class PaneListAdapter<T> extends BaseAdapter implements StickyListHeadersAdapter {

    private static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd.MM.yyyy");
    protected final LayoutInflater inflater;
    protected final List<T> items;

    public abstract DateTime getEntryDate(T item);

    public PaneListAdapter(LayoutInflater inflater, List<T> items) {
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as row ids.
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        T item = items.get(position);
        TextView separatorLabel;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tracker_history_list_separator, parent, false);
        }

        separatorLabel = (TextView) convertView.findViewById(R.id.detailsSeparatorLabel);
        separatorLabel.setText(dateFormatter.print(getEntryDate(item)));

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        T item = items.get(position);
        // The header id is the start-of-day instant in the date's own zone. Entries at 09:00 and
        // 18:00 on the same day therefore yield one id and share a single header.
        return getEntryDate(item).withTimeAtStartOfDay().getMillis();

    }
}
