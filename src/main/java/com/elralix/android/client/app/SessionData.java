/*
 * In-memory holder for one signed-in user's data: profile, settings, contacts, trackers, groups,
 * tracker models, tariffs, source states and dealer settings, plus UI state such as the filter
 * text, hidden connection statuses, selected id and unread count. The setters for groups, models
 * and tariffs turn lists into lookups keyed by id or code, and setTrackers rebuilds a per-group
 * index of the trackers that pass the current filter. getVisibleGroups reads that index, so after
 * changing filterText or connectionStatuses rebuildTrackersByGroup must run again. Chat checks
 * combine a tracker's model, tariff and blocked flag, and answer false until isLoaded holds.
 */
package com.elralix.android.client.app;

import app.core.Lists;
import app.core.Mapper;
import app.core.Predicate;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.elralix.android.client.app.entity.Contact;
import com.elralix.android.client.app.entity.billing.TariffEntity;
import com.elralix.android.client.app.entity.dealer.PaasSettings;
import com.elralix.android.client.app.entity.tracker.ConnectionStatus;
import com.elralix.android.client.app.entity.tracker.Group;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.client.app.entity.tracker.TrackerModelInfo;
import com.elralix.android.client.app.entity.user.MasterUser;
import com.elralix.android.client.app.entity.user.UserInfo;
import com.elralix.android.client.app.entity.user.UserPrivileges;
import com.elralix.android.client.app.entity.user.UserSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public class SessionData {
  /**
   * Public and read by rebuildTrackersByGroup and isFiltering; a change has no effect on the index
   * until rebuildTrackersByGroup runs.
   */
  public CharSequence filterText;
  private UserInfo userInfo;
  private UserSettings userSettings;
  private List<Contact> contacts;
  private List<TrackerInfo> trackers;
  private SparseArray<Group> groups;
  /**
   * Maps group id to the trackers of that group that pass the filter; a group with no passing
   * tracker has no entry.
   */
  private SparseArray<List<TrackerInfo>> trackersByGroup = new SparseArray<>();
  private DateTime updateTime;
  private Map<String, TrackerModelInfo> trackerModels;
  private Map<Integer, TariffEntity> tariffs;
  private PaasSettings paasSettings;
  @SuppressLint("UseSparseArrays")
  private Map<Integer, SourceState> sourceStates = new HashMap<>();
  private int unreadCount = 0;
  private Integer selectedId = null;
  /**
   * Statuses whose trackers are hidden while filtering; there is no setter, so callers change it
   * through the list returned by getConnectionStatuses.
   */
  private List<ConnectionStatus> connectionStatuses = new ArrayList<>();
  private MasterUser masterUser;
  private UserPrivileges userPrivileges;

  /**
   * Linear search over trackers; trackers must be set.
   */
  public TrackerInfo findTrackerById(final int id) {
    return Lists.find(getTrackers(), new Predicate<TrackerInfo>() {
      @Override
      public boolean evaluate(TrackerInfo candidate) {
        return id == candidate.id;
      }
    });
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }

  public UserSettings getUserSettings() {
    return userSettings;
  }

  public List<Contact> getContacts() {
    return contacts;
  }

  public List<TrackerInfo> getTrackers() {
    return trackers;
  }

  public SparseArray<Group> getGroups() {
    return groups;
  }

  public DateTime getUpdateTime() {
    return updateTime;
  }

  public Map<String, TrackerModelInfo> getTrackerModels() {
    return trackerModels;
  }

  public Map<Integer, TariffEntity> getTariffs() {
    return tariffs;
  }

  public Map<Integer, SourceState> getSourceStates() {
    return sourceStates;
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
  }

  public void setUserSettings(UserSettings userSettings) {
    this.userSettings = userSettings;
  }

  public void setContacts(List<Contact> contacts) {
    this.contacts = contacts;
  }

  public void setTrackers(List<TrackerInfo> trackers) {
    this.trackers = trackers;
    rebuildTrackersByGroup();
  }

  public PaasSettings getPaasSettings() {
    return paasSettings;
  }

  public void setPaasSettings(PaasSettings paasSettings) {
    this.paasSettings = paasSettings;
  }

  public Integer getSelectedId() {
    return selectedId;
  }

  public void setSelectedId(Integer selectedId) {
    this.selectedId = selectedId;
  }

  public MasterUser getMasterUser() {
    return masterUser;
  }

  public void setMasterUser(MasterUser masterUser) {
    this.masterUser = masterUser;
  }

  public UserPrivileges getUserPrivileges() {
    return userPrivileges;
  }

  public void setUserPrivileges(UserPrivileges userPrivileges) {
    this.userPrivileges = userPrivileges;
  }

  public List<ConnectionStatus> getConnectionStatuses() {
    return connectionStatuses;
  }

  /**
   * Duplicate group ids keep the last group in the list.
   */
  public void setGroups(List<Group> groups) {
    if (groups == null) {
      this.groups = null;
      return;
    }

    SparseArray<Group> sparseArray = new SparseArray<>();
    for (Group group : groups) {
      sparseArray.put(group.id, group);
    }
    this.groups = sparseArray;
  }

  public SparseArray<List<TrackerInfo>> getTrackersByGroup() {
    return trackersByGroup;
  }

  /**
   * Example: trackers A and B in group 1 and C in group 2, with filterText "b" and no statuses,
   * and labels where only B's lowercased label contains "b": the index ends as {1: [B]}, and group
   * 2 gets no entry.
   */
  public void rebuildTrackersByGroup() {
    trackersByGroup.clear();
    if (getTrackers() == null) {
      return;
    }
    for (TrackerInfo trackerInfo : getTrackers()) {
      // Reuses the list already stored for this group, or a fresh list that is only stored once
      // something is added to it.
      List<TrackerInfo> trackers = trackersByGroup.get(trackerInfo.groupId, new ArrayList<TrackerInfo>());
      if (!isFiltering()) {
        trackers.add(trackerInfo);
      } else {
        // The label is lowercased before the substring test while filterText is used as given;
        // with an empty filterText only the status test applies.
        boolean isFitByName = TextUtils.isEmpty(filterText) || trackerInfo.label.toLowerCase().contains(filterText);
        boolean isFitByState = true;
        // Trackers whose connection status is in the list are left out
        if (isFitByName && !connectionStatuses.isEmpty()) {
          // Trackers with no source state, or a state without a connection status, are never
          // hidden by status.
          if (getSourceStates().get(trackerInfo.id) != null) {
            SourceState state = getSourceStates().get(trackerInfo.id);
            if (state.connectionStatus != null && connectionStatuses.contains(state.connectionStatus)) {
              isFitByState = false;
            }
          }
        }
        if (isFitByName && isFitByState) {
          trackers.add(trackerInfo);
        }
      }

      // Keeps empty lists out of the index, which getVisibleGroups relies on to hide groups.
      if (!trackers.isEmpty()) {
        trackersByGroup.put(trackerInfo.groupId, trackers);
      }
    }
  }

  public boolean isFiltering() {
    return !TextUtils.isEmpty(filterText) || !connectionStatuses.isEmpty();
  }

  /**
   * SparseArray keeps keys sorted, so groups come back in ascending id order; a new list is built
   * on each call.
   */
  public List<Group> getVisibleGroups() {
    if (groups == null) {
      return new LinkedList<>();
    }
    List<Group> groups = new LinkedList<>();

    for (int i = 0; i < this.groups.size(); i++) {
      if (trackersByGroup.get(this.groups.keyAt(i)) != null) {
        groups.add(this.groups.valueAt(i));
      }
    }

    return groups;
  }

  public void setUpdateTime(DateTime updateTime) {
    this.updateTime = updateTime;
  }

  /**
   * Later models with the same code replace earlier ones; a null list throws NullPointerException.
   */
  public void setTrackerModels(List<TrackerModelInfo> trackerModels) {
    Map<String, TrackerModelInfo> map = new HashMap<>();
    for (TrackerModelInfo trackerModelInfo : trackerModels) {
      map.put(trackerModelInfo.code, trackerModelInfo);
    }
    this.trackerModels = map;
  }

  /**
   * Later tariffs with the same id replace earlier ones; a null list throws NullPointerException.
   */
  public void setTariffs(List<TariffEntity> tariffs) {
    Map<Integer, TariffEntity> map = new HashMap<>();
    for (TariffEntity tariff : tariffs) {
      map.put(tariff.id, tariff);
    }
    this.tariffs = map;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }

  /**
   * All seven must be non-null; dealer settings, master user and privileges are not required.
   */
  public boolean isLoaded() {
    return getUserInfo() != null
        && getContacts() != null
        && getTrackers() != null
        && getUserSettings() != null
        && getGroups() != null
        && getTrackerModels() != null
        && getTariffs() != null;
  }

  /**
   * Only the fields checked by isLoaded are cleared. Filter, selection, unread count, source states,
   * master user and privileges are kept.
   */
  public void reset() {
    userInfo = null;
    contacts = null;
    trackers = null;
    userSettings = null;
    groups = null;
    trackerModels = null;
    tariffs = null;
  }

  /**
   * Works on a LinkedList copy of source; the predicate is true for trackers whose source is not
   * blocked, and the mapped ids of the copy are returned.
   */
  static Collection<Integer> getUnblockedTrackerIds(List<TrackerInfo> source) {
    LinkedList<TrackerInfo> tmp = new LinkedList<>(source);
    Lists.filter(tmp, new Predicate<TrackerInfo>() {
      @Override
      public boolean evaluate(TrackerInfo element) {
        return !element.source.blocked;
      }
    });
    return Lists.map(tmp, new Mapper<TrackerInfo, Integer>() {
      @Override
      public Integer map(TrackerInfo element) {
        return element.id;
      }
    });
  }

  /**
   * The set merges ids from every contact's trackers and the user's own trackers, so an id in both
   * appears once; contacts and trackers must be set.
   */
  public Set<Integer> getAllTrackerIds() {
    Set<Integer> result = new HashSet<>();
    for (Contact contact : getContacts()) {
      result.addAll(getUnblockedTrackerIds(contact.trackers));
    }
    result.addAll(getUnblockedTrackerIds(getTrackers()));
    return result;
  }

  public boolean isChatAllowedFor(Integer trackerId) {
    if (!isLoaded() || trackerId == null) {
      return false;
    }

    TrackerInfo tracker = findTrackerById(trackerId);
    return isChatAvailable(tracker);
  }

  /**
   * Example: a tracker whose model has hasChat true and is not blocked, but whose tariffId is not
   * in tariffs, yields false.
   */
  public boolean isChatAvailable(TrackerInfo tracker) {
    if (!isLoaded() || tracker == null) {
      return false;
    }

    TrackerModelInfo model = getTrackerModels().get(tracker.source.model);

    TariffEntity tariff = getTariffs().get(tracker.source.tariffId);
    return model != null
        && model.hasChat
        && !tracker.source.blocked
        && tariff != null && tariff.isChatEnabled();
  }

  /**
   * Tolerates missing trackers, but each isChatAvailable call still returns false until isLoaded
   * holds.
   */
  public boolean hasChatTrackers() {
    if (getTrackers() == null) {
      return false;
    }

    for (TrackerInfo tracker : getTrackers()) {
      if (isChatAvailable(tracker)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Null when dealer settings have not been set.
   */
  public String getCurrency() {
    return getPaasSettings() == null ? null : getPaasSettings().currency;
  }
}
