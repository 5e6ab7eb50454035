package com.elralix.android.client.app.view.pane.events;

import app.core.HistoryOverlay;

import android.view.View;
import android.widget.AdapterView;

import com.elralix.android.client.app.MapActivity;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;
import com.elralix.android.client.app.view.pane.DailyPanePresenter;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Base of the event panes: a list of events in the user's time zone; a picked event is shown on
 * the map and stays there until another is picked or the marker is removed.
 */
abstract class EventsPanePresenter extends DailyPanePresenter {

    protected final List<TrackerHistoryEntry> entries = new ArrayList<>();
    protected EventItemAdapter adapter;
    private HistoryOverlay entryMarker;

    EventsPanePresenter(MapActivity activity, ApiCaller apiCaller, SessionData trackerStore) {
        super(activity, apiCaller, trackerStore);
    }

    /**
     * Sets the list up; setUpPane calls it once, with the pane hidden.
     */
    protected void setUpList(final StickyListHeadersListView list) {
        adapter = new EventItemAdapter(activity, entries);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count the header rows.
                position -= list.getHeaderViewsCount();
                if (position >= entries.size()) return;
                selectEntry(entries.get(position));
            }
        });
    }

    /**
     * Replaces the entries, with their times in the user's time zone.
     */
    protected void setEntries(List<TrackerHistoryEntry> list) {
        entries.clear();
        for (TrackerHistoryEntry entry : list) {
            entry.time = entry.time.withZone(trackerStore.getUserSettings().timeZone);
            entries.add(entry);
        }
    }

    /**
     * Shows the event on the map; an event without a location is not drawn.
     */
    public void selectEntry(TrackerHistoryEntry entry) {
        removeEntryMarker();
        if (entry.location == null) return;
        entryMarker = activity.getMapPresenter().createHistoryMarker(entry);
        activity.getMapPresenter().showLocation(entry.location);
        activity.closeRightDrawer();
        activity.disableFollow();
    }

    protected void removeEntryMarker() {
        if (entryMarker != null) entryMarker.remove();
        entryMarker = null;
    }
}
