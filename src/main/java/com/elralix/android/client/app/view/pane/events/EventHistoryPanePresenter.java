/*
 * Shows the selected tracker's events for a chosen period by switching secondaryDrawer between
 * child 6 (the form), 7 (loading) and 8 (the list). listEvents checks the period and the
 * selection, shows loading and sends the history request. Its callback fills the shared entries
 * and shows the list, or goes back to the form, with a toast when the reply is empty. resetPane
 * cancels the request and empties the list, and refreshPane reattaches a callback to a request
 * still pending.
 */
package com.elralix.android.client.app.view.pane.events;

import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elralix.android.client.app.MapActivity;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.history.tracker.HistoryTrackerListRequest;
import com.elralix.android.client.app.api.history.tracker.HistoryTrackerListResponse;

import io.lacak.live.R;

import org.joda.time.Interval;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The selected tracker's events over a chosen period, oldest first. A picked event is shown on
 * the map. Its children of secondaryDrawer: the period form, loading, and the list.
 */
public class EventHistoryPanePresenter extends EventsPanePresenter {

    @BindView(R.id.eventsPeriodGroup)
    protected ViewGroup eventsPeriodGroup;

    @BindView(R.id.eventsList)
    protected StickyListHeadersListView eventsList;

    public EventHistoryPanePresenter(MapActivity activity, ApiCaller apiCaller, SessionData trackerStore) {
        super(activity, apiCaller, trackerStore);
    }

    /**
     * Sets the pane up; it runs once, with the pane hidden.
     */
    @Override
    public void setUpPane() {
        setUpList(eventsList);
        addPeriodHeader(eventsList);
        bindViews(eventsPeriodGroup);
    }

    @OnClick(R.id.eventsListButton)
    public void listEvents() {
        // A null interval or no selected tracker returns before any request, leaving the drawer on
        // the form.
        Interval interval = intervalForPeriod(periodGroup.getCheckedRadioButtonId());
        if (interval == null) return;
        if (trackerStore.getSelectedId() == null) return;

        // Loading shows before the request goes out, so only the reply or the failure moves the
        // drawer on.
        secondaryDrawer.setDisplayedChild(getSecondPaneIndex());
        apiCaller.executeRequest(new HistoryTrackerListRequest(apiCaller.getAuthHash(), trackerStore.getSelectedId(),
                interval.getStart(), interval.getEnd()), createEventsCallback());
    }

    @Override
    public void resetPane() {
        removeEntryMarker();
        // Cancelling before clearing keeps a late reply from refilling the entries just emptied.
        apiCaller.cancelRequestsFor(HistoryTrackerListResponse.class);
        entries.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshPane() {
        // A new callback is attached only to a history request still pending, so its reply still
        // updates this pane.
        apiCaller.addListenerIfPending(HistoryTrackerListResponse.class, createEventsCallback());
    }

    private ApiCallback<HistoryTrackerListResponse> createEventsCallback() {
        // listEvents and refreshPane both use this factory, so a reply is handled the same
        // whichever of them started it.
        return new ApiCallback<HistoryTrackerListResponse>(activity) {
            @Override
            protected void onSuccess(HistoryTrackerListResponse response) {
                // Old entries go first, so an empty reply also leaves the list empty.
                entries.clear();
                // A null or empty list goes back to the form with a toast instead of showing an
                // empty list.
                if (response.list == null || response.list.isEmpty()) {
                    adapter.notifyDataSetChanged();
                    secondaryDrawer.setDisplayedChild(getPaneIndex());
                    Toast.makeText(ctx, R.string.empty_events_text, Toast.LENGTH_LONG).show();
                    return;
                }
                setEntries(response.list);
                adapter.notifyDataSetChanged();
                secondaryDrawer.setDisplayedChild(getThirdPaneIndex());
                // Jumps to the first row so that a new search does not keep the previous scroll
                // position.
                eventsList.setSelection(0);
            }

            @Override
            protected void onRequestFailure() {
                // On failure only the drawer changes back to the form; the entries are left as
                // they were.
                secondaryDrawer.setDisplayedChild(getPaneIndex());
            }
        };
    }

    @Override
    protected int getPaneIndex() {
        // These three indices must match the order of this pane's children in secondaryDrawer: 6
        // form, 7 loading, 8 list.
        return 6;
    }

    @Override
    protected int getSecondPaneIndex() {
        return 7;
    }

    @Override
    protected int getThirdPaneIndex() {
        return 8;
    }
}
