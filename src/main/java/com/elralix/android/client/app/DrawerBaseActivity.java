package com.elralix.android.client.app;

import app.core.StringUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.elralix.android.client.app.activity.BalanceActivity;
import com.elralix.android.client.app.chat.ChatActivity;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.client.app.register.TrackerRegisterActivity;
import com.elralix.android.client.app.view.DrawerMenuItemHelper;
import com.elralix.android.client.app.view.TrackerGroupAdapter;

import io.lacak.live.R;

/**
 * A tracker screen with two drawers: on the left the trackers by group with the app's menu under
 * them, on the right the panes, locked closed until a pane opens it. A tracker picked in the list
 * or reported through onValue (a marker click) becomes the selected one.
 *
 * Subclasses call initViews once their content view is set. The data cycle: once the session is
 * loaded the list is shown and refreshMarkerColors and onDataRefresh run; after each poll of the
 * states the list is redrawn and refreshAllSources runs; a new unread count runs onDataRefresh.
 * Marker work (refreshMarkerColors, refreshAllSources) waits for the map: attachMapController
 * starts it, and its super version, called once the map is ready, draws what is known.
 */
public abstract class DrawerBaseActivity extends BaseTrackerActivity implements IntListener {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ExpandableListView trackerList;
    private TrackerGroupAdapter trackerListAdapter;
    private boolean mapAttached;

    protected void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        trackerList = (ExpandableListView) findViewById(R.id.trackerList);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (isTrackerDrawer(drawerView)) super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (!isTrackerDrawer(drawerView)) return;
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (!isTrackerDrawer(drawerView)) return;
                super.onDrawerClosed(drawerView);
                resetDrawerState();
                invalidateOptionsMenu();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // The pane drawer opens only once a pane is shown (unlockRightDrawer).
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        addMenuItems();
        trackerListAdapter = new TrackerGroupAdapter(state, this);
        trackerListAdapter.expandGroups = true;
        trackerList.setAdapter(trackerListAdapter);
        trackerList.setEmptyView(findViewById(R.id.trackersLoadingSpinner));
        trackerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                TrackerInfo tracker = trackerListAdapter.getTracker(groupPosition, childPosition);
                if (tracker == null) return false;
                selectTracker(tracker.id);
                return true;
            }
        });
    }

    private boolean isTrackerDrawer(View drawerView) {
        return drawerView.getId() == R.id.trackerDrawer;
    }

    /**
     * The app's menu and the terms and privacy links go under the tracker list.
     */
    private void addMenuItems() {
        trackerList.addFooterView(new DrawerMenuItemHelper(this, trackerList).bindItem(null, R.string.drawer_add_tracker,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DrawerBaseActivity.this, TrackerRegisterActivity.class));
                    }
                }));
        trackerList.addFooterView(new DrawerMenuItemHelper(this, trackerList).bindItem(null, R.string.drawer_chat,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DrawerBaseActivity.this, ChatActivity.class));
                    }
                }));
        trackerList.addFooterView(new DrawerMenuItemHelper(this, trackerList).bindItem(null, R.string.drawer_balance,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBalance();
                    }
                }));
        trackerList.addFooterView(new DrawerMenuItemHelper(this, trackerList).bindItem(null, R.string.action_settings,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DrawerBaseActivity.this, SettingsActivity.class));
                    }
                }));
        trackerList.addFooterView(new DrawerMenuItemHelper(this, trackerList).bindItem(null, R.string.logout_button,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();
                    }
                }));
        new DrawerMenuItemHelper(this, trackerList).addTosPolicyFooter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(sessionStorage.getTermsOfUse());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(sessionStorage.getPrivacyPolicyLink());
            }
        });
    }

    private void openLink(String url) {
        if (StringUtils.isEmpty(url)) return;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openBalance() {
        startActivity(new Intent(this, BalanceActivity.class));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
        attachMapController();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Home opens and closes the tracker drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * A marker was clicked: its tracker becomes the selected one.
     */
    @Override
    public void onValue(int trackerId) {
        selectTracker(trackerId);
    }

    /**
     * A blocked tracker is handed to onBlockedTrackerSelected and stays unselected.
     */
    protected void selectTracker(int trackerId) {
        TrackerInfo tracker = state.findTrackerById(trackerId);
        if (tracker == null) return;
        drawerLayout.closeDrawer(GravityCompat.START);
        if (tracker.source.blocked) {
            onBlockedTrackerSelected(trackerId);
            return;
        }
        Integer prevId = state.getSelectedId();
        state.setSelectedId(trackerId);
        trackerListAdapter.notifyDataSetChanged();
        onTrackerChanged(trackerId, prevId);
    }

    /**
     * The session data is loaded (or loaded again).
     */
    @Override
    protected void applySortSettings() {
        super.applySortSettings();
        findViewById(R.id.trackersLoadingSpinner).setVisibility(View.GONE);
        trackerList.setEmptyView(null);
        trackerListAdapter.notifyDataSetChanged();
        if (mapAttached) refreshMarkerColors();
        onDataRefresh();
    }

    /**
     * The states were polled.
     */
    @Override
    protected void applyStatusSort() {
        super.applyStatusSort();
        trackerListAdapter.notifyDataSetChanged();
        if (mapAttached) refreshAllSources();
    }

    @Override
    protected void onUnreadCountChanged() {
        onDataRefresh();
    }

    /**
     * BaseTrackerActivity found the selected tracker blocked.
     */
    @Override
    public void onSelectedTrackerBlocked() {
        onTrackerRemoved();
    }

    /**
     * Subclasses start loading their map here and call this super version once it is ready.
     */
    protected void attachMapController() {
        mapAttached = true;
        if (state.isLoaded() && !state.getSourceStates().isEmpty()) {
            refreshMarkerColors();
            refreshAllSources();
        }
    }

    /**
     * The session data changed (loaded, or a new unread count).
     */
    protected abstract void onDataRefresh();

    /**
     * New states to draw; the tracker list is already redrawn.
     */
    protected void refreshAllSources() {
    }

    /**
     * The groups, and so their colours, may have changed.
     */
    protected void refreshMarkerColors() {
    }

    protected abstract void onBlockedTrackerSelected(int trackerId);

    /**
     * prevId is the tracker selected before, or null.
     */
    protected abstract void onTrackerChanged(int trackerId, Integer prevId);

    /**
     * The selected tracker is gone from the server.
     */
    public abstract void onTrackerNotFound();

    /**
     * The selected tracker was blocked; the list is redrawn.
     */
    public void onTrackerRemoved() {
        trackerListAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    /**
     * The tracker drawer closed; subclasses put back what they changed in it.
     */
    protected void resetDrawerState() {
    }

    public boolean isDrawerOpened() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public ExpandableListView getTrackerList() {
        return trackerList;
    }

    public TrackerGroupAdapter getTrackerListAdapter() {
        return trackerListAdapter;
    }

    public void expandAllGroups() {
        for (int i = 0; i < trackerListAdapter.getGroupCount(); i++) {
            trackerList.expandGroup(i);
        }
    }

    /**
     * The progress shown while a track loads.
     */
    public void setProgressVisible(boolean visible) {
        findViewById(R.id.mapProgress).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onTrackDrawn() {
        setProgressVisible(false);
    }
}
