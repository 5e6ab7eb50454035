/*
 * Drives the tracks pane: the user picks a period, requests the selected tracker's track list, and
 * toggles tracks in the list to draw them on the map or remove them. setUpPane must run first. It
 * creates the adapter and the totals row over one shared tracks list, which the request callback
 * and resetPane clear and refill in place before telling both to redraw. The secondary drawer
 * moves between child 0, child 1 while a list request runs, and child 2 showing the results.
 * Settings checkboxes write straight to PrefsStore, and each list request or track load reads them
 * again.
 */
package com.elralix.android.client.app.view.pane.tracks;

import app.core.PrefsStore;
import app.core.TrackMarker;

import android.app.Activity;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elralix.android.client.app.MapActivity;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.ApiError;
import com.elralix.android.client.app.api.track.TrackListRequest;
import com.elralix.android.client.app.api.track.TrackListResponse;
import com.elralix.android.client.app.entity.track.LastingTrackInfo;
import com.elralix.android.client.app.entity.track.TrackInfo;
import com.elralix.android.client.app.map.TrackMapView;
import com.elralix.android.client.app.view.pane.DailyPanePresenter;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTimeZone;
import org.joda.time.Interval;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TracksPanePresenter extends DailyPanePresenter {
    /**
     * Shared across instances and used only to pick a random marker color.
     */
    private static final Random random = new Random();

    @BindView(R.id.tracksPeriodGroup)
    protected ViewGroup trackPeriodGroup;

    @BindView(R.id.tracksList)
    protected StickyListHeadersListView tracksList;

    @BindView(R.id.settingsLayout)
    ViewGroup settingsLayout;

    @BindView(R.id.settingsSplit)
    CheckBox settingsSplit;

    @BindView(R.id.settingsLbs)
    CheckBox settingsLbs;

    @BindView(R.id.settingsCluster)
    CheckBox settingsCluster;

    @BindView(R.id.settingsFilter)
    CheckBox settingsFilter;

    @BindView(R.id.expandSettings)
    ImageView expandSettings;

    protected TrackListAdapter trackAdapter;

    private PrefsStore trackSettings;

    private TotalTracksInfoPresenter totalInfoPresenter;

    /**
     * One list instance, shared with the adapter and the totals presenter; it is cleared and
     * refilled in place and never reassigned, so both always see the current contents.
     */
    private List<TrackInfo> tracks = new ArrayList<>();

    public TracksPanePresenter(MapActivity activity, ApiCaller apiCaller, SessionData appSession) {
        super(activity, apiCaller, appSession);
    }

    @Override
    public void setUpPane() {
        // On API 26 and later, this list and its children are kept out of autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tracksList.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // trackerStore serves as the SessionData for both the adapter and the totals row.
        trackAdapter = new TrackListAdapter(activity, tracks, trackerStore);

        totalInfoPresenter = new TotalTracksInfoPresenter(activity, tracks, trackerStore);
        // The totals footer is added before setAdapter, which older ListView versions require.
        totalInfoPresenter.attachHeader(tracksList);
        trackSettings = new PrefsStore(activity);

        addPeriodHeader(tracksList);
        tracksList.setAdapter(trackAdapter);
        tracksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so their count is subtracted. A click on
                // the totals footer then lands at or past tracks.size() and is ignored: with 1
                // header and 3 tracks, the footer at position 4 maps to 3.
                position = position - tracksList.getHeaderViewsCount();
                if (position >= tracks.size()) return;
                TrackInfo trackInfo = tracks.get(position);
                // A click toggles: a selected track is deselected and its marker removed;
                // otherwise the track is selected and loaded for drawing.
                if (trackAdapter.getSelectedTracks().contains(trackInfo)) {
                    trackAdapter.removeSelected(trackInfo);
                    clearMarker(trackInfo);
                } else {
                    trackAdapter.addSelected(trackInfo);
                    drawTrack(trackInfo);
                }
            }
        });

        bindViews(trackPeriodGroup);

        bindSettingsCheckboxes();
    }

    private void clearMarker(TrackInfo trackInfo) {
        // Nulling the reference marks the track as undrawn, which is the test that selectTrack and
        // drawUnmarkedTracks use.
        if (trackInfo.getTrackMarker() != null) {
            trackInfo.getTrackMarker().remove();
            trackInfo.setTrackMarker(null);
        }
    }

    public int pickTrackColor() {
        // Picks a random entry from track_colors, falling back to 0 if the entry is not a color;
        // the TypedArray is recycled because it comes from a shared pool.
        TypedArray trackColors = activity.getResources().obtainTypedArray(R.array.track_colors);
        int color = trackColors.getColor(random.nextInt(trackColors.length()), 0);
        trackColors.recycle();
        return color;
    }

    @Override
    public void resetPane() {
        // Markers of selected tracks are removed before the selection is emptied; otherwise they
        // would stay on the map with no row left to toggle them off.
        if (!trackAdapter.getSelectedTracks().isEmpty()) {
            for (TrackInfo trackInfo : trackAdapter.getSelectedTracks()) {
                clearMarker(trackInfo);
            }
            trackAdapter.getSelectedTracks().clear();
        }

        // Cancelling pending list requests keeps a late response from refilling the list after the
        // reset.
        apiCaller.cancelRequestsFor(TrackListResponse.class);
        tracks.clear();
        totalInfoPresenter.refresh();
        trackAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tracksListButton)
    public void listTracks() {
        // No request is made without a valid interval and a selected tracker.
        Interval interval = intervalForPeriod(periodGroup.getCheckedRadioButtonId());
        if (interval == null) return;

        if (trackerStore.getSelectedId() == null) return;

        // Child 1 shows while the request runs; the callback later moves to child 2 or back to
        // child 0.
        secondaryDrawer.setDisplayedChild(getSecondPaneIndex());

        // An open settings panel is collapsed through the same toggle, so the icon rotates back as
        // well.
        if (settingsLayout.getVisibility() == View.VISIBLE) {
            onExpandSettingsClick();
        }

        // Settings are read from PrefsStore at request time, so checkbox changes take effect on
        // the next request.
        TrackListRequest request = new TrackListRequest(trackerStore.getSelectedId(),
                interval.getStart(), interval.getEnd(),
                trackSettings.isTrackSettingsFilter(),
                trackSettings.isTrackSettingsSplit(),
                trackSettings.isTrackSettingsLbs(),
                trackSettings.isTrackSettingsCluster(),
                apiCaller.getAuthHash());
        apiCaller.executeRequest(request, createTrackCallback());
    }

    public boolean isTrackSelected(TrackInfo trackInfo) {
        return trackAdapter.getSelectedTracks().contains(trackInfo);
    }

    public void selectTrack(TrackInfo trackInfo) {
        TrackMarker trackMarker = trackInfo.getTrackMarker();
        // Only a track that already has a marker can be shown; for any other track the call does
        // nothing.
        if (trackMarker == null) return;
        // Redraws the rows, then hands the marker to the map presenter's showTrack, closes the
        // drawer and turns following off.
        trackAdapter.notifyDataSetChanged();
        activity.getMapPresenter().showTrack(trackMarker);
        activity.closeRightDrawer();
        activity.disableFollow();
    }

    public void drawUnmarkedTracks() {
        // Draws only the selected tracks whose marker is null and skips those already drawn.
        for (TrackInfo trackInfo : trackAdapter.getSelectedTracks()) {
            if (trackInfo.getTrackMarker() == null) {
                drawTrack(trackInfo);
            }
        }
    }

    public void reloadTracks() {
        // Hands a fresh callback to apiCaller for a pending TrackListResponse request.
        apiCaller.addListenerIfPending(TrackListResponse.class, createTrackCallback());
    }

    /**
     * Turns on progress, then loads the track with the session hash and the current LBS and filter
     * settings.
     */
    private void drawTrack(TrackInfo trackInfo) {
        activity.closeRightDrawer();
        activity.setProgressVisible(true);
        trackInfo.loadAndDrawTrack(this, apiCaller.getAuthHash(), trackerStore.getSelectedId(),
                trackSettings.isTrackSettingsLbs(), trackSettings.isTrackSettingsFilter());
    }

    private ApiCallback<TrackListResponse> createTrackCallback() {
        return new ApiCallback<TrackListResponse>(activity) {
            @Override
            protected void onSuccess(TrackListResponse response) {
                // The list is cleared first, so an empty or null response leaves it empty and
                // returns to child 0 with a toast.
                tracks.clear();
                if (response.list == null || response.list.isEmpty()) {
                    secondaryDrawer.setDisplayedChild(getPaneIndex());
                    Toast.makeText(ctx, R.string.empty_tracks_text, Toast.LENGTH_LONG).show();
                    return;
                }
                // Sorts a copy and leaves response.list in its original order. Tracks end up in
                // ascending start-date order, and tracks with equal starts keep their response
                // order because Collections.sort is stable.
                ArrayList<TrackInfo> sortedInfo = new ArrayList<>(response.list);
                Collections.sort(sortedInfo, new Comparator<TrackInfo>() {
                    @Override
                    public int compare(TrackInfo lhs, TrackInfo rhs) {
                        if (lhs.startDate.isBefore(rhs.startDate)) {
                            return -1;
                        }
                        if (lhs.startDate.isEqual(rhs.startDate)) {
                            return 0;
                        }
                        return 1;
                    }
                });
                // Times show in the account's zone, as the events do.
                DateTimeZone zone = trackerStore.getUserSettings().timeZone;
                // Only LastingTrackInfo has its endDate rewritten here; other track types keep
                // whatever getEndDate returns.
                for (TrackInfo track : sortedInfo) {
                    track.startDate = track.startDate.withZone(zone);
                    if (track instanceof LastingTrackInfo) {
                        ((LastingTrackInfo) track).endDate = track.getEndDate().withZone(zone);
                    }
                }
                // Fast scroll is enabled only for long results, for example 41 or more tracks.
                tracksList.getWrappedList().setFastScrollEnabled(response.list.size() > 40);
                tracks.addAll(sortedInfo);

                // Totals and rows are refreshed only after the shared list is refilled, so both
                // read the new tracks.
                totalInfoPresenter.refresh();
                trackAdapter.notifyDataSetChanged();

                // Shows the list pane and scrolls back to the first row.
                secondaryDrawer.setDisplayedChild(getThirdPaneIndex());
                tracksList.setSelection(0);
            }

            @Override
            protected void onRequestFailure() {
                // Any request failure returns the drawer to child 0.
                secondaryDrawer.setDisplayedChild(getPaneIndex());
            }

            @Override
            protected boolean handleError(ApiError error) {
                // Code 201 shows the tracker-not-found message and calls onTrackerNotFound;
                // returning true skips super.handleError.
                if (error.code.intValue() == 201) {
                    Toast.makeText(ctx, R.string.error_tracker_not_found_in_db, Toast.LENGTH_SHORT).show();
                    ((MapActivity) ctx).onTrackerNotFound();
                    return true;
                }

                // Code 208 shows the blocked message, closes the drawer and asks the activity to
                // recheck the selected tracker.
                if (error.code.intValue() == 208) {
                    Toast.makeText(ctx, R.string.error_tracker_blocked, Toast.LENGTH_SHORT).show();
                    ((MapActivity) ctx).closeRightDrawer();
                    ((MapActivity) ctx).checkSelectedBlocked();
                    return true;
                }
                // Every other code falls through to the base handling.
                return super.handleError(error);
            }

            @Override
            public void onRequestNotFound() {
                // Reissues listTracks only while child 1 is still shown, so the pane is still
                // waiting for this list; otherwise nothing happens.
                if (secondaryDrawer.getDisplayedChild() != getSecondPaneIndex()) {
                    return;
                }
                listTracks();
            }
        };
    }


    @Override
    protected int getPaneIndex() {
        // Drawer child indices: 0, then 1 while a list request runs, then 2 for the result list.
        return 0;
    }

    @Override
    protected int getSecondPaneIndex() {
        return 1;
    }

    @Override
    protected int getThirdPaneIndex() {
        return 2;
    }

    @Override
    public void refreshPane() {
        // Attaches a callback to any pending list request, then draws the selected tracks that
        // lack a marker.
        reloadTracks();
        drawUnmarkedTracks();
    }

    @OnClick(R.id.expandLayout)
    public void onExpandSettingsClick() {
        rotateExpandIcon();
        // The transition begins before the visibility change, so that change animates over 100 ms.
        TransitionManager.beginDelayedTransition(secondaryDrawer, new AutoTransition()
                .setDuration(100L));

        if (settingsLayout.getVisibility() == View.VISIBLE) {
            settingsLayout.setVisibility(View.GONE);
        } else {
            settingsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void rotateExpandIcon() {
        float curRotation = expandSettings.getRotation();
        // Snap a half-finished turn to the next multiple of 180 degrees before adding another half turn
        if (curRotation % 180 != 0) {
            // The int cast applies before the division. For example, 90 gives 0 + 1 = 1, then 180,
            // then 360; 270 gives 2, then 360, then 540. A settled 180 goes to 360 through the
            // else branch.
            curRotation = (int) curRotation / 180 + 1;
            curRotation = curRotation * 180;
            curRotation += 180;
        } else {
            curRotation += 180;
        }
        // The rotation runs with an ease-in, ease-out curve, and repeated taps each add another
        // half turn from the snapped value.
        expandSettings.animate()
                .rotation(curRotation)
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }


    private void bindSettingsCheckboxes() {
        // Each box is set from PrefsStore before its listener is attached, so the initial
        // setChecked does not write back.
        settingsSplit.setChecked(trackSettings.isTrackSettingsSplit());

        settingsSplit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is stored at once and applies to the next list request or track
                // load.
                trackSettings.setTrackSettingsSplit(isChecked);
            }
        });

        settingsLbs.setChecked(trackSettings.isTrackSettingsLbs());

        settingsLbs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trackSettings.setTrackSettingsLbs(isChecked);
            }
        });

        settingsCluster.setChecked(trackSettings.isTrackSettingsCluster());

        settingsCluster.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trackSettings.setTrackSettingsCluster(isChecked);
            }
        });

        settingsFilter.setChecked(trackSettings.isTrackSettingsFilter());

        settingsFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trackSettings.setTrackSettingsFilter(isChecked);
            }
        });
    }


    public TrackMapView getMapController() {
        return activity.getMapPresenter();
    }

    public Activity getActivity() {
        return activity;
    }
}
