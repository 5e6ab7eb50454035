package com.elralix.android.client.app.view.pane.events;

import butterknife.BindView;

import com.elralix.android.client.app.MapActivity;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.history.HistoryMarkReadRequest;
import com.elralix.android.client.app.api.history.unread.HistoryUnreadListRequest;
import com.elralix.android.client.app.api.history.unread.HistoryUnreadListResponse;
import com.elralix.android.client.app.api.response.SuccessResponse;
import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;

import io.lacak.live.R;

import java.util.Collections;
import java.util.Comparator;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The unread events of all trackers, newest first. A picked event is shown on the map and marked
 * read. Its children of secondaryDrawer: loading, the list, and the notice that there is none.
 */
public class UnreadEventsPanePresenter extends EventsPanePresenter {

    @BindView(R.id.unreadEventsList)
    protected StickyListHeadersListView eventsList;

    public UnreadEventsPanePresenter(MapActivity activity, ApiCaller apiCaller, SessionData trackerStore) {
        super(activity, apiCaller, trackerStore);
    }

    /**
     * Sets the pane up; it runs once, with the pane hidden.
     */
    @Override
    public void setUpPane() {
        setUpList(eventsList);
    }

    /**
     * Shows the pane and loads the events; before the session data is loaded it shows loading,
     * and the refresh that follows the load fills it.
     */
    @Override
    public void showPane(boolean fastTransition) {
        super.showPane(fastTransition);
        if (!trackerStore.isLoaded()) return;
        apiCaller.executeRequest(new HistoryUnreadListRequest(apiCaller.getAuthHash()), createEventsCallback());
    }

    @Override
    public void resetPane() {
        apiCaller.cancelRequestsFor(HistoryUnreadListResponse.class);
        entries.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshPane() {
        apiCaller.addListenerIfPending(HistoryUnreadListResponse.class, createEventsCallback());
    }

    /**
     * Shows the event on the map and marks it read.
     */
    @Override
    public void selectEntry(TrackerHistoryEntry entry) {
        super.selectEntry(entry);
        if (!entry.read) {
            apiCaller.executeRequest(new HistoryMarkReadRequest(entry.id, apiCaller.getAuthHash()),
                    new ApiCallback<SuccessResponse>(activity) {
                        @Override
                        protected void onSuccess(SuccessResponse response) {
                        }
                    });
        }
    }

    private ApiCallback<HistoryUnreadListResponse> createEventsCallback() {
        return new ApiCallback<HistoryUnreadListResponse>(activity) {
            @Override
            protected void onSuccess(HistoryUnreadListResponse response) {
                entries.clear();
                if (response.list == null || response.list.isEmpty()) {
                    adapter.notifyDataSetChanged();
                    secondaryDrawer.setDisplayedChild(getThirdPaneIndex());
                    return;
                }
                setEntries(response.list);
                Collections.sort(entries, new Comparator<TrackerHistoryEntry>() {
                    @Override
                    public int compare(TrackerHistoryEntry lhs, TrackerHistoryEntry rhs) {
                        return rhs.time.compareTo(lhs.time);
                    }
                });
                adapter.notifyDataSetChanged();
                secondaryDrawer.setDisplayedChild(getSecondPaneIndex());
                eventsList.setSelection(0);
            }

            @Override
            protected void onRequestFailure() {
                secondaryDrawer.setDisplayedChild(getThirdPaneIndex());
            }
        };
    }

    @Override
    protected int getPaneIndex() {
        return 3;
    }

    @Override
    protected int getSecondPaneIndex() {
        return 4;
    }

    @Override
    protected int getThirdPaneIndex() {
        return 5;
    }
}
