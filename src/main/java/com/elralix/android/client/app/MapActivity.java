/*
 * Shows the user's trackers as markers on a map and lets the user select one, filter and search
 * the tracker list, and open side panes for tracks and events. A GoogleMapPresenter draws the map
 * when Google Play services are usable, and a MapboxTrackRenderer draws it otherwise; both are
 * driven through the TrackMapView type. Tracker data lives in the inherited state and
 * sessionStorage objects. refreshAllSources turns source states into markers, applyShowType
 * decides which markers are visible, and onTrackerChanged reacts to a new selection. The map must
 * finish loading before the base map controller is attached and before a pending history intent is
 * handled.
 */
package com.elralix.android.client.app;

import app.core.StringUtils;
import shared.Throttle;
import app.core.BadgeHelper;
import app.core.SublimeDatePickerFragment;
import app.core.JsonHelper;
import app.core.GoogleMapPresenter;
import app.core.MapboxTrackRenderer;
import app.core.TrackerMarker;
import app.core.MapBuilder;
import app.core.Logger;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiError;
import com.elralix.android.client.app.api.response.SuccessResponse;
import com.elralix.android.client.app.api.tracker.GetLastGpsPointRequest;
import com.elralix.android.client.app.api.tracker.GetLastGpsPointResponse;
import com.elralix.android.client.app.api.tracker.status.TrackerStatusRequest;
import com.elralix.android.client.app.api.tracker.status.TrackerStatusResponse;
import com.elralix.android.client.app.api.user.AuditCheckinRequest;
import com.elralix.android.client.app.entity.billing.TariffEntity;
import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;
import com.elralix.android.client.app.entity.tracker.ConnectionStatus;
import com.elralix.android.client.app.entity.tracker.GpsData;
import com.elralix.android.client.app.entity.tracker.Group;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackPoint;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.client.app.gcm.PushRegistrar;
import com.elralix.android.client.app.map.TrackMapView;
import com.elralix.android.client.app.view.ServiceScreenReceiver;
import com.elralix.android.client.app.view.TrackerGroupAdapter;
import com.elralix.android.client.app.view.TrackerStatePanelPresenter;
import com.elralix.android.client.app.view.pane.PanePresenter;
import com.elralix.android.client.app.view.pane.events.EventHistoryPanePresenter;
import com.elralix.android.client.app.view.pane.events.UnreadEventsPanePresenter;
import com.elralix.android.client.app.view.pane.tracks.TracksPanePresenter;
import com.elralix.android.commons.entity.status.Status;
import com.elralix.android.commons.map.MapLayer;
import com.google.android.gms.common.ConnectionResult;

import io.lacak.live.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

/**
 * Keeps one marker per tracker that has reported a location, plus a cache of last GPS points for
 * trackers currently located by GSM. Also holds three side panes; opening one pane from the menu
 * resets the others first.
 */
@SuppressLint("InflateParams")
public class MapActivity extends DrawerBaseActivity implements com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener, MapLayer.MapMarkerListener {
    /**
     * Registers the device for push messages in onStart, only while the API caller holds a
     * non-empty auth hash.
     */
    protected PushRegistrar pushRegistrar;

    /**
     * Holds either a GoogleMapPresenter or a MapboxTrackRenderer, chosen once in onCreate; this
     * activity forwards its lifecycle calls to it.
     */
    private TrackMapView mapPresenter;
    /**
     * Markers keyed by tracker id. addTrackerMarker adds an entry once a tracker's source has a
     * location. Entries are removed when a marker is rebuilt for a new colour or when a blocked
     * tracker is removed.
     */
    private SparseArray<TrackerMarker> trackerMarkers = new SparseArray<>();
    /**
     * Last points fetched from the server for trackers whose current fix has gsmLbs true. An entry
     * is dropped as soon as that tracker reports a fix without it, so the next GSM-based fix
     * triggers a fresh fetch.
     */
    private SparseArray<TrackPoint> lastGpsPoints = new SparseArray<>();

    /**
     * Created in onCreate, registered with LocalBroadcastManager in onStart and unregistered in
     * onStop, so contacts are reloaded from it only while the activity is started.
     */
    private BroadcastReceiver trackersUpdatedReceiver;

    private TrackerStatePanelPresenter trackerStatePanel;
    private TracksPanePresenter tracksPane;
    private UnreadEventsPanePresenter unreadEventsPane;
    private EventHistoryPanePresenter eventHistoryPane;

    /**
     * Maps options-menu item ids to their pane presenters, so onOptionsItemSelected can find a
     * pane from the clicked item id.
     */
    private Map<Integer, PanePresenter> panes;
    /**
     * Assigned in onCreateOptionsMenu and null until the menu is first built, which is why
     * invalidateOptionsMenu checks it for null.
     */
    private MenuItem searchMenuItem;


    @BindView(R.id.mapLegalNotice)
    protected TextView legalNotice;
    @BindView(R.id.serviceButton)
    protected View serviceView;
    /**
     * Created lazily on the first onStart and reused on later starts; registered in onStart and
     * unregistered in onStop.
     */
    private ServiceScreenReceiver serviceReceiver;

    /**
     * Prevents a second filter popup from opening. It is set when the popup is built and cleared
     * by the popup's dismiss listener.
     */
    private boolean filterOpen;



    /**
     * Views are bound before any presenter is built, because the state panel, the panes and the
     * map presenter all read bound views such as legalNotice. The map presenter's onCreate and the
     * check-in request run last, after every field they use has been set.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);

        trackerStatePanel = new TrackerStatePanelPresenter(this, state);


        // The panel gets its own ButterKnife binding against this activity's view tree, so its
        // annotated fields point at views inside activity_map.
        ButterKnife.bind(trackerStatePanel, this);
        tracksPane = new TracksPanePresenter(this, getApiCaller(), state);
        unreadEventsPane = new UnreadEventsPanePresenter(this, getApiCaller(), state);
        eventHistoryPane = new EventHistoryPanePresenter(this, getApiCaller(), state);

        // Each menu id maps to the pane it toggles. Each pane is bound and set up exactly once, in
        // the loop below.
        panes = MapBuilder.of(
                R.id.tracker_tracks_action, tracksPane,
                R.id.unread_events_action, unreadEventsPane,
                R.id.tracker_event_history_action, eventHistoryPane
        );
        for (PanePresenter pane : panes.values()) {
            ButterKnife.bind(pane, this);
            pane.setUpPane();
        }

        initViews();


        // The check runs once here, and the chosen implementation stays in place for the life of
        // the activity.
        if (isGooglePlayAvailable()) {
            mapPresenter = new GoogleMapPresenter(this, this, legalNotice);
        } else {
            mapPresenter = new MapboxTrackRenderer(this, this, legalNotice);
        }
        pushRegistrar = new PushRegistrar(this);

        // Reloads contacts when a trackersUpdated broadcast arrives, but only while the API caller
        // holds a non-empty auth hash, so no reload is requested without a login.
        trackersUpdatedReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                if (!StringUtils.isEmpty(getApiCaller().getAuthHash())) {
                    loadContacts();
                }
            }
        };

        mapPresenter.onCreate();
        sendCheckin();
    }

    /**
     * Sends an audit check-in at most once per two hours, and nothing is sent without a session
     * hash. The throttle is marked only in onSuccess, so a failed request leaves the mark unset
     * and the next onCreate tries again.
     */
    private void sendCheckin() {
        if (TextUtils.isEmpty(sessionStorage.getSessionHash())) return;
        if (Throttle.wasDoneWithin(TimeUnit.HOURS, 2L, "CHECKIN")) return;

        getApiCaller().executeRequest(new AuditCheckinRequest(sessionStorage.getSessionHash()),
                new ApiCallback<SuccessResponse>(this) {
                    @Override protected void onSuccess(SuccessResponse response) {
                        Throttle.mark("CHECKIN");
                    }

                    @Override protected boolean handleError(ApiError error) {
                        // ignore errors
                        return true;
                    }
                });
    }

    /**
     * Treats Play services as usable unless they are missing, disabled or invalid. Any other
     * result, such as an update being required, still selects the Google map presenter.
     */
    private boolean isGooglePlayAvailable() {
        int status = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // service missing, disabled or invalid
        return status != ConnectionResult.SERVICE_MISSING && status != ConnectionResult.SERVICE_DISABLED && status != ConnectionResult.SERVICE_INVALID;
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        unreadEventsPane.showPane(false);
    }

    /**
     * Builds the menu, lets the map presenter mark its map-type items, and puts the unread count
     * badge on the events action. The search item is visible only while the drawer is open, which
     * matches the rule onPrepareOptionsMenu applies to the filter item.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        mapPresenter.updateMapTypeMenu(menu);

        // set unread events badge
        BadgeHelper.setBadge(
                this,
                menu.findItem(R.id.unread_events_action),
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_events, null),
                BadgeHelper.BadgeColor.RED,
                unreadBadgeText()
        );

        // setupSearch dereferences searchMenuItem, so the item must be assigned before that call.
        searchMenuItem = menu.findItem(R.id.action_search);
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(isDrawerOpened());
        }

        setupSearch();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The status, tracks and history actions are only ever made visible here, when a tracker is
     * selected and the drawer is closed; this method never hides them. The filter item shows only
     * with the drawer open and the unread item only with it closed, so the two never appear
     * together.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        if (state.getSelectedId() != null && !isDrawerOpened()) {
            MenuItem item = menu.findItem(R.id.tracker_status_action);
            if (item != null) item.setVisible(true);

            item = menu.findItem(R.id.tracker_tracks_action);
            if (item != null) item.setVisible(true);

            item = menu.findItem(R.id.tracker_event_history_action);
            if (item != null) item.setVisible(true);
        }

        MenuItem filterItem = menu.findItem(R.id.tracker_filter_action);
        if (filterItem != null) {
            filterItem.setIcon(state.isFiltering() ? R.drawable.ic_filter_fill : R.drawable.ic_filter_toolbar);
            filterItem.setVisible(isDrawerOpened());
        }

        MenuItem unreadItem = menu.findItem(R.id.unread_events_action);
        if (unreadItem != null) {
            unreadItem.setVisible(!isDrawerOpened());
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Wires the search action view. Typing filters the tracker list through filterBySearch,
     * submitting only drops focus, and expanding or collapsing the action toggles the adapter's
     * expandGroups flag. Without a SearchManager the method returns early and leaves the action
     * view unwired.
     */
    private void setupSearch() {
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        if (searchManager == null)
            return;

        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        if (searchView != null) {
            // Integer.MAX_VALUE as the maximum width lets the expanded search field take the full
            // toolbar width instead of the default limit.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves the submit to SearchView's default handling after
                    // focus is cleared.
                    searchMenuItem.getActionView().clearFocus();
                    return false;
                }

                // Every text change stores the query, lower-cased, in state.filterText and
                // redraws the tracker list.
                @Override public boolean onQueryTextChange(String newText) {
                    filterBySearch(newText);
                    return true;
                }
            });
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            // While search is expanded, the adapter's expandGroups flag is cleared and every group
            // is expanded, so matches in collapsed groups show up; collapsing the search sets the
            // flag back to true.
            @Override public boolean onMenuItemActionExpand(MenuItem item) {
                getTrackerListAdapter().expandGroups = false;
                expandAllGroups();
                return true;
            }

            @Override public boolean onMenuItemActionCollapse(MenuItem item) {
                getTrackerListAdapter().expandGroups = true;
                return true;
            }
        });

        // Sets the configured SearchView back on the menu item as its action view, through the
        // compat helper.
        MenuItemCompat.setActionView(searchMenuItem, searchView);
    }

    /**
     * Returns early until the tracker list exists and has an adapter, since notifyDataSetChanged
     * needs that adapter. For example, a query "Car 7" is stored as "car 7".
     */
    private void filterBySearch(String query) {
        if (getTrackerList() == null || getTrackerList().getAdapter() == null)
            return;

        state.filterText = query.toLowerCase();

        getTrackerListAdapter().notifyDataSetChanged();
        expandAllGroups();
    }

    /**
     * Gives no badge for zero unread events, the count itself up to 99, and the more_than_99
     * string above that. For example, 0 gives null, 42 gives "42", and 150 gives the capped label.
     */
    private String unreadBadgeText() {
        return state.getUnreadCount() == 0
                ? null : state.getUnreadCount() > 99
                ? getString(R.string.more_than_99) : String.valueOf(state.getUnreadCount());
    }

    /**
     * Routes menu clicks. The filter action opens the popup, and the status action opens tracker
     * details and returns at once. A pane action toggles its pane: if the pane is already shown,
     * an open right drawer is closed, otherwise the drawers are switched. If the pane is not
     * shown, every other pane is reset, this pane is shown, and the right drawer is revealed.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.tracker_filter_action) showFilterPopup();
        else {
            if (id == R.id.tracker_status_action) {
                openTrackerDetails(state.getSelectedId());
                return super.onOptionsItemSelected(item);
            }

            PanePresenter pane = panes.get(id);
            if (pane != null) {
                if (pane.isPaneShown()) {
                    if (isRightDrawerOpen()) closeRightDrawer();
                    else switchDrawers();
                }
                else {
                    // Other panes go back to their reset state before the chosen one is shown.
                    for (PanePresenter otherPane : panes.values()) {
                        if (otherPane != pane) {
                            otherPane.resetPane();
                        }
                    }

                    pane.showPane(isRightDrawerOpen());
                    switchDrawers();
                }
            }
        }

        // Filter and pane clicks also reach this check, but only android.R.id.home closes the
        // right drawer here.
        if (id == android.R.id.home) closeRightDrawer();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the status filter as a popup under the filter action. state.getConnectionStatuses()
     * holds the statuses whose checkbox is unchecked. Every change is written to sessionStorage,
     * the list is refreshed with all groups expanded, and the menu is invalidated. The check-all
     * box has three looks: unchecked when every status is unchecked, checked when none is, and
     * checked at half alpha when only some are.
     */
    private void showFilterPopup() {
        if (filterOpen) return;
        filterOpen = true;

        final View filterView = getLayoutInflater().inflate(R.layout.view_tracker_filter, null);

        // Toggling check-all either clears the unchecked set, so every status becomes checked, or
        // fills the set with all statuses, so none stays checked. Every item checkbox is then set
        // to match the box.
        filterView.findViewById(R.id.checkAllLayout).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CheckBox checkAllBox = (CheckBox) v.findViewById(R.id.checkAllBox);
                checkAllBox.setAlpha(1f);
                checkAllBox.setChecked(!checkAllBox.isChecked());

                MapActivity.this.state.getConnectionStatuses().clear();
                if (!checkAllBox.isChecked()) {
                    MapActivity.this.state.getConnectionStatuses().addAll(Arrays.asList(ConnectionStatus.values()));
                }

                for (int i = 0; i < ConnectionStatus.values().length; i++) {
                    ConnectionStatus status = ConnectionStatus.values()[i];
                    View view = filterView.findViewWithTag(status);
                    if (view != null) {
                        CheckBox cb = (CheckBox) view.findViewById(R.id.itemCheckbox);
                        cb.setChecked(checkAllBox.isChecked());
                    }
                }

                sessionStorage.setTrackerFilter(MapActivity.this.state.getConnectionStatuses());
                getTrackerListAdapter().notifyDataSetChanged();
                expandAllGroups();
                MapActivity.this.invalidateOptionsMenu();
            }
        });


        // Applies the same three-way rule as the item listener, using the stored filter when the
        // popup opens. For example, with one status unchecked out of several, the box shows as
        // checked at half alpha.
        if (state.getConnectionStatuses().size() == ConnectionStatus.values().length) {
            ((CheckBox) filterView.findViewById(R.id.checkAllBox)).setChecked(false);
            filterView.findViewById(R.id.checkAllBox).setAlpha(1f);
        } else if (state.getConnectionStatuses().isEmpty()){
            ((CheckBox) filterView.findViewById(R.id.checkAllBox)).setChecked(true);
            filterView.findViewById(R.id.checkAllBox).setAlpha(1f);
        } else {
            ((CheckBox) filterView.findViewById(R.id.checkAllBox)).setChecked(true);
            filterView.findViewById(R.id.checkAllBox).setAlpha(0.5f);
        }

        final LinearLayout statusContainer = (LinearLayout) filterView.findViewById(R.id.status_container);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                CheckBox checkbox = (CheckBox) v.findViewById(R.id.itemCheckbox);
                checkbox.setChecked(!checkbox.isChecked());
                ConnectionStatus status = (ConnectionStatus) v.getTag();

                // The box is first given the partial look, then corrected below if the set has
                // become full or empty.
                filterView.findViewById(R.id.checkAllBox).setAlpha(0.5f);
                ((CheckBox) filterView.findViewById(R.id.checkAllBox)).setChecked(true);


                // A newly checked item leaves the unchecked set and a newly unchecked item joins
                // it, so the set always equals the unchecked checkboxes. For example, unchecking
                // the only checked status fills the set, and the check-all box ends unchecked at
                // full alpha.
                if (checkbox.isChecked()) {
                    MapActivity.this.state.getConnectionStatuses().remove(status);
                } else {
                    MapActivity.this.state.getConnectionStatuses().add(status);
                }


                if (MapActivity.this.state.getConnectionStatuses().size() == ConnectionStatus.values().length) {
                    ((CheckBox) filterView.findViewById(R.id.checkAllBox)).setChecked(false);
                    filterView.findViewById(R.id.checkAllBox).setAlpha(1f);
                } else if (MapActivity.this.state.getConnectionStatuses().isEmpty()){
                    ((CheckBox) filterView.findViewById(R.id.checkAllBox)).setChecked(true);
                    filterView.findViewById(R.id.checkAllBox).setAlpha(1f);
                }

                // The hidden statuses are persisted, the list is refreshed, and the menu is
                // invalidated so the filter icon follows isFiltering.
                sessionStorage.setTrackerFilter(MapActivity.this.state.getConnectionStatuses());
                getTrackerListAdapter().notifyDataSetChanged();
                expandAllGroups();
                MapActivity.this.invalidateOptionsMenu();
            }
        };

        // Adds one row per ConnectionStatus value, tagged with its status. The check-all listener
        // finds rows with findViewWithTag, and the item listener reads the tag with getTag.
        for (ConnectionStatus status : ConnectionStatus.values()) {
            View item = getLayoutInflater().inflate(R.layout.view_filter_connection_item, statusContainer, false);
            ((TextView) item.findViewById(R.id.itemLabel)).setText(status.getStringId());
            TrackerGroupAdapter.setConnectionIcon((ImageView) item.findViewById(R.id.itemIcon), status);
            ((CheckBox) item.findViewById(R.id.itemCheckbox))
                    .setChecked(!state.getConnectionStatuses().contains(status));

            item.setTag(status);
            item.setOnClickListener(onClickListener);

            statusContainer.addView(item);
        }

        // The last argument makes the popup focusable, and outside touches are set to dismiss it.
        PopupWindow filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                // Clearing the flag on dismiss lets the next filter click build a fresh popup.
                filterOpen = false;
            }
        });
        filterPopup.setOutsideTouchable(true);

        filterPopup.setBackgroundDrawable(new ColorDrawable());

        filterPopup.showAsDropDown(findViewById(R.id.tracker_filter_action));
    }

    /**
     * Opens tracker details with request code 1, which onActivityResult matches before reading
     * result codes 222 and 333.
     */
    protected void openTrackerDetails(Integer trackerId) {
        Intent intent = new Intent(MapActivity.this, TrackerDetailsActivity.class);

        intent.putExtra("trackerId", trackerId);
        startActivityForResult(intent, 1);
    }

    /**
     * Invalidates the menu so the unread badge and actions follow the new data. The unread events
     * pane is shown again only if it is already visible.
     */
    @Override protected void onDataRefresh() {
        invalidateOptionsMenu();
        if (unreadEventsPane.isPaneShown())
            unreadEventsPane.showPane(true);
    }

    private boolean isRightDrawerOpen() {
        return getDrawerLayout().isDrawerOpen(Gravity.END);
    }

    /**
     * Closes the start-side drawer and opens the end-side drawer, where the panes are shown.
     */
    private void switchDrawers() {
        getDrawerLayout().closeDrawer(Gravity.START);
        getDrawerLayout().openDrawer(Gravity.END);
    }


    public void closeRightDrawer() {
        getDrawerLayout().closeDrawer(Gravity.END);
    }

    /**
     * The base attachment waits for the map here: only loadMap starts now, and
     * super.attachMapController is called from onMapLoaded.
     */
    @Override protected void attachMapController() {
        mapPresenter.loadMap(this);
    }

    /**
     * Called once the presenter's map is ready. The activity may already be started or resumed by
     * then, so the matching presenter calls are repeated for the current lifecycle state. After
     * that the base controller is attached and the current intent is handled, whether it is the
     * launch intent or one stored by onNewIntent.
     */
    @Override @SuppressLint("RestrictedApi") public void onMapLoaded() {
        if (mapPresenter instanceof GoogleMapPresenter) {
            ((GoogleMapPresenter) mapPresenter).setMapListener(this);
        }
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) mapPresenter.onStart();
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) mapPresenter.onResume();
        super.attachMapController();
        handleHistoryIntent(getIntent());
    }

    @Override protected void onResume() {
        super.onResume();
        mapPresenter.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        mapPresenter.onPause();
    }

    /**
     * Rebuilds any marker whose colour no longer matches its tracker's group colour. A tracker
     * whose group is not in state.getGroups() gets the default colour. A rebuild removes the old
     * marker from both the map and trackerMarkers, so updateTrackerMarker finds no entry and
     * creates a new one through addTrackerMarker.
     */
    @Override protected void refreshMarkerColors() {
        super.refreshMarkerColors();
        for (int trackerId : state.getAllTrackerIds()) {
            TrackerMarker marker = trackerMarkers.get(trackerId);
            if (marker == null) continue;
            TrackerInfo t = state.findTrackerById(trackerId);

            // default marker color when the tracker has no group
            int groupColor = -14178335;

            Group group = state.getGroups().get(t.groupId);
            if (group != null) groupColor = group.getColorInt();
            if (marker.getColor() != groupColor) {
                trackerMarkers.removeAt(trackerMarkers.indexOfValue(marker));
                marker.remove();
                updateTrackerMarker(state.getSourceStates().get(trackerId), trackerId);
            }
        }
    }

    /**
     * Syncs markers with every source state that has GPS data, then settles the selection. Sources
     * without a location get no marker update, but their gsmLbs flag is still checked first.
     */
    @Override protected void refreshAllSources() {
        super.refreshAllSources();

        for (Map.Entry<Integer, SourceState> entry : state.getSourceStates().entrySet()) {
            SourceState source = entry.getValue();
            GpsData gpsData = source.gps;
            if (gpsData == null)
                continue;

            int trackerId = entry.getKey();

            // gsmLbs is compared with Boolean.TRUE, so a null flag counts as not GSM and drops any
            // cached point.
            if (gpsData.gsmLbs == Boolean.TRUE && lastGpsPoints.get(trackerId) == null) {
                fetchLastGpsPoint(trackerId);
            }
            else if (gpsData.gsmLbs != Boolean.TRUE) lastGpsPoints.remove(trackerId);

            if (gpsData.location == null)
                continue;

            updateTrackerMarker(source, trackerId);
        }

        // With no selection, the tracker saved in sessionStorage is reselected only if it has a
        // marker. Otherwise the show type goes back to 0 and the saved id to -1, so applyShowType
        // does not hide every marker for lack of a selection.
        if (state.getSelectedId() == null) {
            if (trackerMarkers.get(sessionStorage.getSelectedTrackerId()) != null) state.setSelectedId(sessionStorage.getSelectedTrackerId());
            else {
                sessionStorage.setMapTrackerType(0);
                sessionStorage.setSelectedTrackerId(-1);
                trackerStatePanel.hidePanel();
                invalidateOptionsMenu();
            }

            // All marker visibility is recomputed because the selection or the show type may have
            // just changed.
            refreshAllMarkers();
        }

        // A selected tracker refreshes the state panel and its status, and the map recentres on it
        // when follow is enabled.
        if (state.getSelectedId() != null) {
            trackerStatePanel.updateTracker(state.getSelectedId());
            trackerStatePanel.showPanel();
            if (sessionStorage.isFollowEnabled()) centerOnSelected();
            refreshTrackerStatus();
        }
    }

    /**
     * Centres the map only when the selected tracker's source has a GPS location; otherwise the
     * camera is left where it is.
     */
    private void centerOnSelected() {
        Integer trackerId = state.getSelectedId();
        if (trackerId == null) return;

        SourceState source = state.getSourceStates().get(trackerId);

        if (source == null || source.gps == null || source.gps.location == null)
            return;

        mapPresenter.centerOnLocation(source.gps.location);
    }

    /**
     * Turns follow off and shows a toast only when follow was on, so repeated calls produce at
     * most one toast.
     */
    public void disableFollow() {
        if (sessionStorage.isFollowEnabled()) {
            sessionStorage.setFollowEnabled(false);
            Toast.makeText(MapActivity.this, R.string.follow_disabled, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Creates the marker the first time a tracker appears or updates it in place, then reapplies
     * the show type so a new or moved marker follows the current visibility mode.
     */
    private void updateTrackerMarker(SourceState source, int trackerId) {


        TrackerMarker marker = trackerMarkers.get(trackerId);
        if (marker == null) {
            TrackerInfo tracker = state.findTrackerById(trackerId);
            // No marker is created for an unknown tracker, and the method returns before
            // applyShowType, which needs a marker.
            if (tracker == null) return;
            addTrackerMarker(tracker, source);
        }
        else {
            marker.update(source);
        }

        applyShowType(trackerId);
    }

    /**
     * trackerMarkers must already hold a marker for trackerId. When labels are disabled, the label
     * is hidden again after each show.
     */
    private void applyShowType(int trackerId) {
        Integer selected = state.getSelectedId();
        TrackerMarker marker = trackerMarkers.get(trackerId);
        boolean showNames = sessionStorage.isLabelsEnabled();

        // show type: 0 - all, 1 - selected tracker, 2 - selected tracker's group
        switch (sessionStorage.getMapTrackerType()) {
            case 0:
                marker.show();
                if (!showNames) marker.hideLabel();
                break;

            case 1:
                // selected is an Integer and trackerId an int, so the comparison unboxes and
                // compares values.
                if (selected != null && (selected == trackerId)) {
                    marker.show();
                    if (!showNames) marker.hideLabel();
                }
                else {
                    marker.hide();
                }
                break;

            case 2:
                // -1 stands for no selection, so with nothing selected the check below fails and
                // every marker is hidden. For example, if the selected tracker is in group 3,
                // trackers in group 3 are shown and all others are hidden.
                int selectedGroupId = -1;
                if (selected != null) {
                    selectedGroupId = state.findTrackerById(selected).groupId;
                }

                int trackerGroup = state.findTrackerById(trackerId).groupId;
                if (selectedGroupId > -1 && (trackerGroup == selectedGroupId)) {
                    marker.show();
                    if (!showNames) marker.hideLabel();
                }
                else {
                    marker.hide();
                }
                break;
        }
    }

    /**
     * Fetches the last GPS point for a tracker located by GSM and stores it in lastGpsPoints. Once
     * stored, refreshAllSources stops asking again while the fix stays GSM-based. The point is
     * passed to an existing marker, and visibility is reapplied.
     */
    private void fetchLastGpsPoint(final int trackerId) {
        getApiCaller().executeRequest(new GetLastGpsPointRequest(getApiCaller().getAuthHash(), trackerId),
                new ApiCallback<GetLastGpsPointResponse>(this) {
                    @Override protected void onSuccess(GetLastGpsPointResponse response) {
                        lastGpsPoints.put(trackerId, response.value);
                        TrackerMarker marker = trackerMarkers.get(trackerId);
                        if (marker != null) {
                            marker.setLastPoint(response.value);
                        }

                        applyShowType(trackerId);
                    }

                    @Override protected boolean handleError(ApiError error) {
                        // ignore 201 error
                        return error.code == 201;
                    }
                });
    }

    /**
     * Uses the same default colour as refreshMarkerColors when the group is missing, so a new
     * marker matches and refreshMarkerColors does not rebuild it.
     */
    private void addTrackerMarker(TrackerInfo tracker, SourceState source) {
        int groupColor = -14178335;
        Group group = state.getGroups().get(tracker.groupId);
        if (group != null) groupColor = group.getColorInt();

        TrackerMarker marker = mapPresenter.createSourceMarker(source, tracker.id, tracker.label, groupColor);
        trackerMarkers.put(tracker.id, marker);
    }


    /**
     * Returns true only when the tracker exists, its tariff is in state.getTariffs(), and that
     * tariff has statuses enabled; any other case gives false.
     */
    private boolean hasStatusesEnabled(int trackerId) {
        TrackerInfo tracker = state.findTrackerById(trackerId);
        if (tracker == null) return false;

        TariffEntity tariff = state.getTariffs().get(tracker.source.tariffId);
        return tariff != null && tariff.isStatusesEnabled();
    }

    /**
     * A blocked tracker opens its details screen.
     */
    @Override protected void onBlockedTrackerSelected(int trackerId) {
        openTrackerDetails(trackerId);
    }

    /**
     * Handles a tracker selection. A just-registered tracker also opens its details, and the map
     * shows the tracker's location when one is known. Selecting the same tracker again stops
     * there. A new selection refreshes the state panel and status, unlocks the right drawer,
     * resets every pane except unread events, saves the id and reapplies marker visibility.
     */
    @Override protected void onTrackerChanged(int trackerId, Integer prevId) {
        SourceState source = state.getSourceStates().get(trackerId);
        if (source == null) return;
        if (source.connectionStatus == ConnectionStatus.just_registered) {
            openTrackerDetails(trackerId);
        }

        if (source.gps != null && source.gps.location != null) {
            mapPresenter.showLocation(source.gps.location);
        }

        if (prevId != null && trackerId == prevId)
            return;

        trackerStatePanel.updateTracker(trackerId);
        trackerStatePanel.showPanel();
        refreshTrackerStatus();
        unlockRightDrawer();

        for (PanePresenter pane : panes.values()) {
            if (pane == unreadEventsPane) continue;
            pane.resetPane();
            // A pane that was open is shown again after its reset, so it stays visible.
            if (pane.isPaneShown()) pane.showPane(false);
        }

        invalidateOptionsMenu();

        sessionStorage.setSelectedTrackerId(trackerId);
        refreshAllMarkers();
    }

    /**
     * A tracker must be selected, because the Integer id is unboxed for hasStatusesEnabled. The
     * current status is requested only when the tariff allows statuses, and it goes into the state
     * panel.
     */
    private void refreshTrackerStatus() {
        if (!hasStatusesEnabled(state.getSelectedId())) return;

        getApiCaller().executeRequest(new TrackerStatusRequest(getApiCaller().getAuthHash(), state.getSelectedId()),
                new ApiCallback<TrackerStatusResponse>(this) {
                    @Override protected void onSuccess(TrackerStatusResponse response) {
                        trackerStatePanel.setCurrentStatus(response.currentStatus);
                    }

                    @Override protected boolean handleError(ApiError error) {
                        // Code 208 goes to checkSelectedBlocked, and 236 is swallowed without any
                        // message. All other codes fall through to the default handling.
                        if (error.code == 208) {
                            checkSelectedBlocked();
                            return true;
                        }
                        if (error.code == 236) {
                            return true;
                        }

                        return super.handleError(error);
                    }
                });
    }

    /**
     * Tapping the panel passes the selected id as both new and previous id, so only the first part
     * of onTrackerChanged runs. The map shows the tracker, and a just-registered tracker opens its
     * details.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.selectedTrackerPanelData)
    public void onStatePanelClick() {
        if (state.getSelectedId() != null)
            onTrackerChanged(state.getSelectedId(), state.getSelectedId());
    }

    public void unlockRightDrawer() {
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
    }

    @OnClick(R.id.mapTypeSelectButton)
    public void showMapTypeMenu(View v) {
        mapPresenter.showMapTypeMenu(v);
    }

    /**
     * Opens a popup for choosing which markers are shown and for toggling follow.
     * trackerTypeMenuId checks the current show type. Every click stores the choice in
     * sessionStorage and re-evaluates all markers.
     */
    @OnClick(R.id.trackerTypeSelectButton)
    public void showTrackerTypeMenu(View trackerTypeButton) {
        PopupMenu popup = new PopupMenu(this, trackerTypeButton);
        popup.getMenuInflater().inflate(R.menu.tracker_show_type, popup.getMenu());

        // The selected and group modes are disabled without a selection, because cases 1 and 2 of
        // applyShowType would then hide every marker.
        int menuId = trackerTypeMenuId(sessionStorage.getMapTrackerType());
        MenuItem item = popup.getMenu().findItem(menuId);
        if (item != null) item.setChecked(true);

        if (state.getSelectedId() == null) {
            popup.getMenu().findItem(R.id.tracker_show_type_group).setEnabled(false);
            popup.getMenu().findItem(R.id.tracker_show_type_selected).setEnabled(false);
        }

        item = popup.getMenu().findItem(R.id.tracker_follow);
        if (item != null) item.setChecked(sessionStorage.isFollowEnabled());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.tracker_show_type_all:
                        sessionStorage.setMapTrackerType(0);
                        break;

                    case R.id.tracker_show_type_selected:
                        sessionStorage.setMapTrackerType(1);
                        break;

                    case R.id.tracker_show_type_group:
                        sessionStorage.setMapTrackerType(2);
                        break;

                    case R.id.tracker_follow:
                        // Popup menus do not toggle checkable items on their own, so the checked
                        // state is flipped here before it is stored. Turning follow on also
                        // centres the map right away.
                        item.setChecked(!item.isChecked());
                        sessionStorage.setFollowEnabled(item.isChecked());
                        if (item.isChecked()) centerOnSelected();
                        break;
                }

                refreshAllMarkers();
                return true;
            }
        });
        popup.show();
    }

    /**
     * Reapplies the show type to every key in trackerMarkers, each of which has a marker, so
     * applyShowType's requirement holds.
     */
    private void refreshAllMarkers() {
        for (int i = 0; i < trackerMarkers.size(); i++) {
            applyShowType(trackerMarkers.keyAt(i));
        }

    }

    /**
     * Forwards start to the map, registers for push when an auth hash is present, refreshes any
     * visible pane, and registers both receivers. The service receiver's config is refreshed right
     * away instead of waiting for the next broadcast.
     */
    @Override public void onStart() {
        super.onStart();
        mapPresenter.onStart();

        if (!StringUtils.isEmpty(getApiCaller().getAuthHash())) {
            pushRegistrar.register();
        }
        for (PanePresenter pane : panes.values()) {
            if (pane.isPaneShown()) pane.refreshPane();
        }

        IntentFilter filter = new IntentFilter("com.elralix.android.tracker.trackersUpdated");
        LocalBroadcastManager.getInstance(this).registerReceiver(trackersUpdatedReceiver, filter);

        if (serviceReceiver == null) {
            serviceReceiver = new ServiceScreenReceiver(this, serviceView);
        }
        // Registered through the context rather than LocalBroadcastManager, so this receiver gets
        // SERVICE_CONFIG_UPDATED from Context.sendBroadcast, which the local manager does not
        // deliver.
        registerReceiver(serviceReceiver, new IntentFilter("SERVICE_CONFIG_UPDATED"));
        serviceReceiver.refreshConfig();
    }

    @Override public void onStop() {
        super.onStop();
        mapPresenter.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(trackersUpdatedReceiver);

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and that case is swallowed here.
        try {
            if (serviceReceiver != null) unregisterReceiver(serviceReceiver);
        } catch (IllegalArgumentException ignored) { }

        // The selection is saved for the next start only when the show type is not 0; in mode 0 or
        // with nothing selected, -1 is saved. For example, show type 2 with tracker 42 selected
        // saves 42, and refreshAllSources later reselects 42 if its marker exists.
        if (sessionStorage.getMapTrackerType() == 0 || state.getSelectedId() == null)
            sessionStorage.setSelectedTrackerId(-1);
        else
            sessionStorage.setSelectedTrackerId(state.getSelectedId());
    }

    /**
     * Back moves the whole task to the background instead of finishing this activity.
     */
    @Override public void onBackPressed() {
        moveTaskToBack(true);
    }

    public TrackMapView getMapPresenter() {
        return mapPresenter;
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Until the presenter is ready, the intent is stored with setIntent and picked up later in
        // onMapLoaded.
        if (mapPresenter.isReady()) {
            handleHistoryIntent(intent);
        }
        else setIntent(intent);
    }

    /**
     * Reads a TrackerHistoryEntry as JSON from the "history_entry" extra, converts its time to the
     * zone from getTimeZone, and selects it in the unread events pane. The work is posted to the
     * handler, so it runs after the current message. A parse failure is logged and nothing is
     * selected.
     */
    private void handleHistoryIntent(Intent intent) {
        if (intent == null)
            return;

        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return;

        final String entryJson = bundle.getString("history_entry");

        if (entryJson != null) {
            Logger.debug("Received history entry " + entryJson);
            handler.post(new Runnable() {
                @Override public void run() {
                    try {
                        DateTimeZone tz = getTimeZone();
                        TrackerHistoryEntry entry = JsonHelper.mapper
                                .readValue(entryJson, TrackerHistoryEntry.class);
                        entry.time = entry.time.withZone(tz);
                        unreadEventsPane.selectEntry(entry);
                    } catch (IOException e) {
                        Logger.error("Failed decoding history entry", e);
                    }
                }
            });
        }
    }

    /**
     * This instance finishes and a fresh MapActivity is started in its place.
     */
    @Override public void onTrackerNotFound() {
        Toast.makeText(this, R.string.error_tracker_not_found_in_db, Toast.LENGTH_SHORT).show();
        finish();

        Intent intent = new Intent(this, MapActivity.class);
        startActivity(intent);
    }

    /**
     * Only request code 1, tracker details, is handled here. Result 222 means the tracker was not
     * found. Result 333 carries changes in extras, and data is read without a null check, so a 333
     * result must come with an intent.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 222:
                        onTrackerNotFound();
                        break;

                    case 333:
                        if (data.hasExtra("new_tracker_label")) {
                            renameSelectedTracker(
                                    data.getStringExtra("new_tracker_label")
                            );
                        }
                        if (data.hasExtra("new_tracker_status")) {
                            Status status = (Status) data.getSerializableExtra("new_tracker_status");
                            trackerStatePanel.setCurrentStatus(status);
                        }
                        // Changed settings discard the tracker list and source states, and the
                        // loading spinner stays as the empty view until trackers are set again.
                        if (data.hasExtra("changed_tracker_settings")) {
                            getTrackerList().setEmptyView(findViewById(R.id.trackersLoadingSpinner));
                            state.setTrackers(null);
                            state.getSourceStates().clear();
                            getTrackerListAdapter().notifyDataSetChanged();
                        }
                        break;
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Applies the new label to the selected tracker in state, in the panel and on its marker;
     * without a selection nothing changes.
     */
    private void renameSelectedTracker(String newLabel) {
        Integer id = state.getSelectedId();
        if (id != null) {
            state.findTrackerById(id).label = newLabel;
            trackerStatePanel.updateTracker(id);
            if (trackerMarkers.get(id) != null) trackerMarkers.get(id).setLabel(newLabel, sessionStorage.isLabelsEnabled());
        }
    }


    /**
     * Shows the current status in a small popup, and nothing happens before a status is known. The
     * stored colour has no leading "#", so one is added before Color.parseColor.
     */
    @OnClick(R.id.currentStatus)
    public void onStatusClick(View view) {
        Status currentStatus = trackerStatePanel.getCurrentStatus();
        if (currentStatus != null) {
            View popup = getLayoutInflater().inflate(R.layout.view_status_dropdown_item, null);

            popup.findViewById(R.id.statusIcon).setBackgroundColor(Color.parseColor("#" + currentStatus.color));
            ((TextView) popup.findViewById(R.id.statusText)).setText(currentStatus.label);

            float elevation = getResources().getDimension(R.dimen.status_popup_elevation);

            showStatusPopup(view, popup, elevation);
        }
    }

    /**
     * On Lollipop and later the popup gets real elevation and a white background; older versions
     * use a framed dialog drawable instead. The popup sits a third of the view's width to the
     * right and two thirds of its height up. For example, a 90 by 60 pixel view gives offsets 30
     * and -40, and integer division turns a 50-pixel height into -32.
     */
    protected void showStatusPopup(View view, View popupLayout, float elevation) {
        ViewCompat.setElevation(popupLayout, elevation);
        popupLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        PopupWindow statusPopup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusPopup.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusPopup.setElevation(elevation);
            statusPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        } else {
            statusPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.drawable.dialog_holo_light_frame));
        }

        statusPopup.showAsDropDown(view, view.getWidth() / 3, -(view.getHeight() / 3 * 2));
    }

    /**
     * Clears the selection after a tracker is removed. The marker is taken off the map only when
     * the tracker is blocked; otherwise it stays. The tracker is read without a null check, so it
     * must still be in state while it has a marker.
     */
    @Override public void onTrackerRemoved() {
        TrackerMarker marker = trackerMarkers.get(state.getSelectedId());
        TrackerInfo tracker = state.findTrackerById(state.getSelectedId());
        if (marker != null) {
            if (tracker.source.blocked) {
                trackerMarkers.removeAt(trackerMarkers.indexOfValue(marker));
                marker.remove();
            }
        }
        trackerStatePanel.hidePanel();
        state.setSelectedId(null);
        sessionStorage.setSelectedTrackerId(-1);
        super.onTrackerRemoved();
    }

    /**
     * An open date picker is removed and shown again with the same listener and date, rebuilt for
     * the new configuration. commitAllowingStateLoss lets the removal go through even after state
     * was saved, and an IllegalStateException from showing the new picker is only printed.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // check if picker is opened
        Fragment picker = getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER");
        if (picker != null) {
            SublimeDatePickerFragment prevPicker = (SublimeDatePickerFragment) picker;
            SublimeDatePickerFragment.DateSelectionListener listener = prevPicker.getListener();
            LocalDateTime dateTime = prevPicker.getDateTime();

            getSupportFragmentManager().beginTransaction().remove(picker).commitAllowingStateLoss();

            try {
                showDatePicker(listener, dateTime);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A picker restored by the framework is removed and an open right drawer is closed, so the
     * restored activity starts with neither.
     */
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // close the picker if it was restored
        Fragment oldPicker = getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER");
        if (oldPicker != null) {
            getSupportFragmentManager().beginTransaction().remove(oldPicker).commit();
        }

        if (isRightDrawerOpen()) closeRightDrawer();
    }

    /**
     * onConfigurationChanged and onRestoreInstanceState look the picker up by the "SUBLIME_PICKER"
     * tag.
     */
    public void showDatePicker(SublimeDatePickerFragment.DateSelectionListener callback, LocalDateTime initialDate) {
        SublimeDatePickerFragment pickerFrag = new SublimeDatePickerFragment();

        pickerFrag.setDateTime(initialDate);
        pickerFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        pickerFrag.setListener(callback);
        pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }

    /**
     * Drops menu invalidation while the search view is expanded. Every call in this activity goes
     * through this override, including those from the filter popup, onTrackerChanged and
     * onDataRefresh.
     */
    @Override public void invalidateOptionsMenu() {
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) return;
        super.invalidateOptionsMenu();
    }

    /**
     * Also collapses the search action. searchMenuItem is dereferenced without a check, so the
     * menu must already be built.
     */
    @Override protected void resetDrawerState() {
        super.resetDrawerState();
        searchMenuItem.collapseActionView();
    }

    /**
     * Tapping the my-location button stops following the selected tracker. Returning false keeps
     * the map's default my-location behaviour.
     */
    @Override public boolean onMyLocationButtonClick() {
        if (sessionStorage.isFollowEnabled() && state.getSelectedId() != null) { disableFollow(); }
        return false;
    }

    /**
     * Maps the stored show type to its popup menu item: 1 to selected, 2 to group, and 0 or any
     * other value to all.
     */
    private int trackerTypeMenuId(int showType) {
        int menuId = R.id.tracker_show_type_all;
        switch (showType) {
            case 1:
                menuId = R.id.tracker_show_type_selected;
                break;

            case 2:
                menuId = R.id.tracker_show_type_group;
                break;
        }
        return menuId;
    }
}
