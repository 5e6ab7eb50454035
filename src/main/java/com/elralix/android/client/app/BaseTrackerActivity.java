/*
 * Loads an authenticated account's data into the shared SessionData and keeps tracker states fresh
 * by polling. onAuthenticated fires six independent requests (user info, settings, contacts with
 * trackers, groups, models, tariffs). Each success stores its part in state and calls
 * refreshIfReady, which does nothing until state reports loaded. From then on,
 * refreshTrackerStates asks for tracker states and the unread count. Each outcome of the states
 * request schedules the next poll ten seconds later on the handler, until onStop cancels it.
 * Tracker lists are sorted either alphabetically or by a chained blocked/status/label comparator,
 * depending on the stored sorting preference, and subclasses react through the empty hook methods.
 */
package com.elralix.android.client.app;

import core.ChainedComparator;
import app.core.StringUtils;
import app.core.ErrorReporter;
import core.AlphabeticalComparator;
import app.core.SettingsStore;
import app.core.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import com.elralix.android.client.app.activity.NoPremiumGisActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiError;
import com.elralix.android.client.app.api.contact.ContactListRequest;
import com.elralix.android.client.app.api.contact.ContactListResponse;
import com.elralix.android.client.app.api.group.GroupListRequest;
import com.elralix.android.client.app.api.group.GroupListResponse;
import com.elralix.android.client.app.api.history.unread.HistoryUnreadCountRequest;
import com.elralix.android.client.app.api.history.unread.HistoryUnreadCountResponse;
import com.elralix.android.client.app.api.ActivityApiCallback;
import com.elralix.android.client.app.api.tariff.TariffListRequest;
import com.elralix.android.client.app.api.tariff.TariffListResponse;
import com.elralix.android.client.app.api.tracker.GetStatesRequest;
import com.elralix.android.client.app.api.tracker.GetStatesResponse;
import com.elralix.android.client.app.api.tracker.ListModelsRequest;
import com.elralix.android.client.app.api.tracker.ListModelsResponse;
import com.elralix.android.client.app.api.user.GetInfoRequest;
import com.elralix.android.client.app.api.user.GetInfoResponse;
import com.elralix.android.client.app.api.user.settings.UserSettingsReadRequest;
import com.elralix.android.client.app.api.user.settings.UserSettingsReadResponse;
import com.elralix.android.client.app.entity.tracker.Group;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;

import io.lacak.live.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeZone;

public abstract class BaseTrackerActivity extends AuthenticatedActivity {
    /**
     * Shared by every instance; sortTrackersDefault uses it when the sorting preference is
     * alphabetical.
     */
    public static final AlphabeticalComparator defaultSorter;
    protected Boolean loadFlag;

    static {
        defaultSorter = new AlphabeticalComparator();
    }

    /**
     * Built lazily by sortTrackers on first use. Its status comparator reads this activity's
     * state, so it belongs to the instance rather than being static.
     */
    protected ChainedComparator<TrackerInfo> trackerSorter;
    /**
     * Posts the polling task on the thread that created it. It is assigned in onCreate before
     * super.onCreate, so it is already set while the superclass's onCreate runs.
     */
    protected Handler handler;

    /**
     * The single pending poll, kept so scheduleRefresh and onStop can cancel it with
     * removeCallbacks.
     */
    protected Runnable refreshTask;
    /**
     * Filled piece by piece by the callbacks started in onAuthenticated, and read by the sorters
     * and the polling; the reference never changes but its contents do.
     */
    protected final SessionData state = new SessionData();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.handler = new Handler();
        super.onCreate(savedInstanceState);
    }


    // Blocked trackers go last, then trackers are ordered by connection status, then by label.
    private void initTrackerSorters() {
        this.trackerSorter = new ChainedComparator<>();
        // Example: with A blocked and B not, this returns 1, so A sorts after B. Both unblocked or
        // both blocked return 0, a tie at this level.
        this.trackerSorter.addComparator(new Comparator<TrackerInfo>() {
            @Override
            public int compare(TrackerInfo trackerInfo, TrackerInfo trackerInfo2) {
                int order = 0;
                if (!trackerInfo.source.blocked) {
                    int otherBlocked;
                    if (trackerInfo2.source.blocked) {
                        otherBlocked = 1;
                    } else {
                        otherBlocked= 0;
                    }
                    if (otherBlocked == 0) {
                        return 0;
                    }
                }
                // Reached only when the first tracker is blocked or the second one is; equal flags
                // keep the order at 0.
                if (trackerInfo.source.blocked != trackerInfo2.source.blocked) {
                    if (trackerInfo.source.blocked) {
                        order = 1;
                    } else {
                        order = -1;
                    }
                }
                return order;
            }
        });
        this.trackerSorter.addComparator(new Comparator<TrackerInfo>() {
            @Override
            public int compare(TrackerInfo trackerInfo, TrackerInfo trackerInfo2) {
                // Two blocked trackers tie here whatever their status.
                if (trackerInfo.source.blocked && trackerInfo2.source.blocked) {
                    return 0;
                }
                // Statuses come from the latest polled states, keyed by tracker id, so this order
                // can change with every poll.
                SourceState sourceState = BaseTrackerActivity.this.state.getSourceStates().get(trackerInfo.id);
                SourceState sourceState2 = BaseTrackerActivity.this.state.getSourceStates().get(trackerInfo2.id);
                // A tracker with no polled state yet gets priority 5. Lower values sort first:
                // priorities 1 and 3 give 1 - 3 = -2, putting the first tracker ahead.
                int otherPriority = 5;
                int sortingPriority = sourceState != null ? sourceState.connectionStatus.getSortingPriority() : 5;
                if (sourceState2 != null) {
                    otherPriority = sourceState2.connectionStatus.getSortingPriority();
                }
                return sortingPriority - otherPriority;
            }
        });
        this.trackerSorter.addComparator(new Comparator<TrackerInfo>() {
            @Override
            public int compare(TrackerInfo trackerInfo, TrackerInfo trackerInfo2) {
                // Case-insensitive, so "alpha" and "Alpha" compare equal and tie.
                return trackerInfo.label.toLowerCase().compareTo(trackerInfo2.label.toLowerCase());
            }
        });
    }


    @Override
    public void onStop() {
        // Cancels the pending poll so no timed states request fires while the activity is stopped.
        this.handler.removeCallbacks(this.refreshTask);
        super.onStop();
    }


    // Polls the tracker states again after 10 seconds.
    private void scheduleRefresh() {
        // Removing the old task first keeps at most one poll pending, even when several paths call
        // this close together.
        handler.removeCallbacks(refreshTask);
        refreshTask = new Runnable() {
            @Override
            public void run() {
                refreshTrackerStates();
            }
        };
        handler.postDelayed(refreshTask, 10000L);
    }


    protected void refreshTrackerStates() {
        // Before all account data is loaded there is nothing to poll, and no next poll is
        // scheduled.
        if (!this.state.isLoaded()) {
            return;
        }
        Set<Integer> allTrackerIds = this.state.getAllTrackerIds();
        // With no trackers, no states request is sent, but a poll is still scheduled. The
        // unread-count request below is also skipped on this path.
        if (allTrackerIds.isEmpty()) {
            scheduleRefresh();
            return;
        } else {
            // Every outcome of this request schedules the next poll, so one failure does not end
            // polling.
            getApiCaller().executeRequest(new GetStatesRequest(getApiCaller().getAuthHash(), allTrackerIds), new ApiCallback(this) {
                @Override
                protected void onSuccess(Object data) {
                    applyStates((GetStatesResponse) data);
                }

                protected void applyStates(GetStatesResponse getStatesResponse) {
                    // putAll merges, so trackers missing from the response keep their previous
                    // state.
                    state.getSourceStates().putAll(getStatesResponse.states);
                    state.setUpdateTime(getStatesResponse.userTime);
                    // Re-sorts now because the status order depends on the states just merged.
                    applyStatusSort();
                    scheduleRefresh();
                }

                @Override
                protected void onUnknownException(Exception exception) {
                    scheduleRefresh();
                    super.onUnknownException(exception);
                }

                @Override
                protected void onNetworkUnavailable() {
                    // Network loss stays silent here; the retry is the next scheduled poll.
                    scheduleRefresh();
                }

                @Override
                protected boolean handleError(ApiError apiError) {
                    // Scheduled before the code is inspected, so every error path keeps polling.
                    // Code 217 goes to the session-expired hook. Code 208 refetches contacts to
                    // see whether the selected tracker became blocked. Any other code falls to the
                    // default handling.
                    scheduleRefresh();
                    if (apiError.code == 217) {
                        onSessionExpired();
                        return true;
                    } else if (apiError.code == 208) {
                        checkSelectedBlocked();
                        return true;
                    } else {
                        return super.handleError(apiError);
                    }
                }

                @Override
                protected boolean isToastBlocked() {
                    return true;
                }
            });
        }
        // Sent on each poll that gets this far. Its failures are silent, and it schedules nothing
        // itself.
        getApiCaller().executeRequest(new HistoryUnreadCountRequest(getApiCaller().getAuthHash()), new ApiCallback(this) {
            @Override
            protected void onSuccess(Object data) {
                applyUnreadCount((HistoryUnreadCountResponse) data);
            }

            protected void applyUnreadCount(HistoryUnreadCountResponse response) {
                // Stored through setUnreadCount; the listener fires only when the count actually
                // changes.
                if (state.getUnreadCount() != response.count) {
                    state.setUnreadCount(response.count);
                    onUnreadCountChanged();
                }
            }

            @Override
            protected void onSessionNotFound() {
            }

            @Override
            protected void onNetworkUnavailable() {
            }

            @Override
            protected boolean isToastBlocked() {
                return true;
            }
        });
    }


    @Override
    protected void onAuthenticated() {
        // All six requests start at once and may complete in any order. The first success after
        // which state.isLoaded() is true starts polling, and each later success calls
        // refreshIfReady again.
        loadUserInfo();
        getApiCaller().executeRequest(new UserSettingsReadRequest(getApiCaller().getAuthHash()), new ActivityApiCallback(this) {
            @Override
            protected void onSuccess(Object data) {
                applySettings((UserSettingsReadResponse) data);
            }

            protected void applySettings(UserSettingsReadResponse userSettingsReadResponse) {
                Logger.debug("User settings: " + userSettingsReadResponse);
                state.setUserSettings(userSettingsReadResponse.settings);
                refreshIfReady();
            }
        });
        loadContacts();
        loadGroups();
        getApiCaller().executeRequest(new ListModelsRequest(getApiCaller().getAuthHash()), new ActivityApiCallback(this) {
            @Override
            protected void onSuccess(Object data) {
                applyModels((ListModelsResponse) data);
            }

            protected void applyModels(ListModelsResponse listModelsResponse) {
                Logger.debug("Models info: " + listModelsResponse.list);
                state.setTrackerModels(listModelsResponse.list);
                refreshIfReady();
            }
        });
        loadTariffs();
    }


    protected void loadUserInfo() {
        getApiCaller().executeRequest(new GetInfoRequest(getApiCaller().getAuthHash()), new ActivityApiCallback(this) {
            @Override
            protected void onSuccess(Object data) {
                applyUserInfo((GetInfoResponse) data);
            }

            protected void applyUserInfo(GetInfoResponse response) {
                Logger.debug("User info: " + response);
                state.setUserInfo(response.userInfo);
                state.setPaasSettings(response.paasSettings);
                state.setMasterUser(response.master);
                state.setUserPrivileges(response.privileges);
                if (response.userInfo != null) {
                    // Tags error reports with the account id and stores the account's time zone in
                    // preference storage.
                    ErrorReporter.setValue("user_id", response.userInfo.id.intValue());
                    preferenceStorage.setAccountTimeZone(response.userInfo.timeZone);
                }
                // A missing premiumGis flag counts as false.
                boolean premiumGis = response.premiumGis != null ? response.premiumGis.booleanValue() : false;
                preferenceStorage.setPremiumGis(premiumGis);
                // Without premium GIS the account is sent to the screen that names its service.
                if (!premiumGis) {
                    // finish() does not end this method, so refreshIfReady, the PaaS id and the
                    // settings below are still applied.
                    Intent intent = new Intent(BaseTrackerActivity.this, NoPremiumGisActivity.class);
                    if (response.paasSettings != null) {
                        intent.putExtra("paas_service_title", response.paasSettings.serviceTitle);
                        intent.putExtra("paas_domain", response.paasSettings.domain);
                    }
                    startActivity(intent);
                    finish();
                }
                refreshIfReady();
                // A missing PaaS id is stored as 0.
                int paasId = response.paasId != null ? response.paasId.intValue() : 0;
                preferenceStorage.setPaasId(paasId);
                if (response.paasSettings != null) {
                    SettingsStore.applySettings(response.paasSettings, preferenceStorage);
                }
            }
        });
    }


    protected void loadContacts() {
        getApiCaller().executeRequest(new ContactListRequest(getApiCaller().getAuthHash()), new ActivityApiCallback(this) {
            @Override
            protected void onSuccess(Object data) {
                applyContacts((ContactListResponse) data);
            }

            protected void applyContacts(ContactListResponse contactListResponse) {
                Logger.debug("Contacts info: " + contactListResponse);
                state.setContacts(contactListResponse.contacts);
                state.setTrackers(contactListResponse.trackers);
                refreshIfReady();
            }
        });
    }


    protected void loadGroups() {
        getApiCaller().executeRequest(new GroupListRequest(getApiCaller().getAuthHash()), new ActivityApiCallback(this) {
            @Override
            protected void onSuccess(Object data) {
                applyGroups((GroupListResponse) data);
            }

            protected void applyGroups(GroupListResponse groupListResponse) {
                Logger.debug("Groups info: " + groupListResponse.list);
                // Copied so a synthetic group can be put first without touching the response list.
                // The added group has id 0 and the empty-group label.
                LinkedList<Group> linkedList = new LinkedList<>(groupListResponse.list);
                linkedList.addFirst(new Group(0, getString(R.string.empty_group_label), -14178335));
                state.setGroups(linkedList);
                refreshIfReady();
            }
        });
    }


    protected void loadTariffs() {
        getApiCaller().executeRequest(new TariffListRequest(getApiCaller().getAuthHash(), "tracker"), new ActivityApiCallback(this) {
            @Override
            protected void onSuccess(Object data) {
                applyTariffs((TariffListResponse) data);
            }

            protected void applyTariffs(TariffListResponse tariffListResponse) {
                Logger.debug("Tariffs info: " + tariffListResponse.list);
                state.setTariffs(tariffListResponse.list);
                refreshIfReady();
            }
        });
    }


    /**
     * Called when polling gets error 208. It replaces contacts and trackers with a fresh list,
     * then calls onSelectedTrackerBlocked only if a tracker is selected, is found in that list and
     * is now blocked. A selected id not found in the list triggers nothing.
     */
    public void checkSelectedBlocked() {
        getApiCaller().executeRequest(new ContactListRequest(getApiCaller().getAuthHash()), new ActivityApiCallback(this) {

            @Override
            protected void onSuccess(Object data) {
                checkContacts((ContactListResponse) data);
            }

            protected void checkContacts(ContactListResponse contactListResponse) {
                Logger.debug("Contacts info: " + contactListResponse);
                state.setContacts(contactListResponse.contacts);
                state.setTrackers(contactListResponse.trackers);
                if (state.getSelectedId() != null) {
                    TrackerInfo selected = state.findTrackerById(state.getSelectedId().intValue());
                    if (selected != null && selected.source.blocked) {
                        onSelectedTrackerBlocked();
                    }
                }
            }
        });
    }


    /**
     * Empty by default; subclasses override it to react to polling error 217.
     */
    public void onSessionExpired() {
    }


    /**
     * Empty by default; called only when a polled unread count differs from the stored one.
     */
    protected void onUnreadCountChanged() {
    }


    protected void applyStatusSort() {
        // Only the status preference re-sorts on every poll. Trackers are sorted in place, and
        // rebuildTrackersByGroup is then called so per-group data follows the new order.
        if (sessionStorage.getSortingPref().equals("by_status")) {
            sortTrackers(this.state.getTrackers());
            this.state.rebuildTrackersByGroup();
        }
    }


    /**
     * Empty by default; called from checkSelectedBlocked when the selected tracker turns out
     * blocked.
     */
    public void onSelectedTrackerBlocked() {
    }


    protected void refreshIfReady() {
        // Every load callback calls this, so each response arriving after loading sends another
        // states request.
        if (!this.state.isLoaded()) {
            return;
        }
        refreshTrackerStates();
        applySortSettings();
    }


    protected void applySortSettings() {
        // Alphabetical order does not depend on polled states, so it is applied here rather than
        // on each poll.
        if (sessionStorage.getSortingPref().equals("by_alphabet")) {
            sortTrackersDefault(this.state.getTrackers());
            this.state.rebuildTrackersByGroup();
        }
        // A stored filter replaces the active connection statuses; an empty filter leaves them as
        // they are.
        if (!this.sessionStorage.getTrackerFilter().isEmpty()) {
            this.state.getConnectionStatuses().clear();
            this.state.getConnectionStatuses().addAll(this.sessionStorage.getTrackerFilter());
        }
    }


    protected DateTimeZone getTimeZone() {
        String timeZone;
        // After loading, the account's own zone from state is used instead of the stored value.
        if (this.state.isLoaded()) {
            timeZone = this.state.getUserInfo().timeZone;
        } else {
            timeZone = this.sessionStorage.getAccountTimeZone();
        }
        DateTimeZone dateTimeZone = DateTimeZone.UTC;
        // An empty zone ID gives UTC.
        if (StringUtils.isEmpty(timeZone)) {
            return dateTimeZone;
        }
        try {
            // forID rejects unknown IDs with an exception, which is logged, and the result is
            // again UTC.
            return DateTimeZone.forID(timeZone);
        } catch (Exception e) {
            Logger.error(e);
            return dateTimeZone;
        }
    }


    public void sortTrackersDefault(List<TrackerInfo> list) {
        // A null list is ignored. Otherwise the list is sorted in place, and because
        // Collections.sort is stable, equal elements keep their previous relative order.
        if (list == null) {
            return;
        }
        Collections.sort(list, defaultSorter);
    }


    public void sortTrackers(List<TrackerInfo> list) {
        if (list == null) {
            return;
        }
        // The first call builds the chained comparator.
        if (this.trackerSorter == null) {
            initTrackerSorters();
        }
        Collections.sort(list, this.trackerSorter);
    }


    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button is handled here: it acts as back and consumes the event.
        // All other items go to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
