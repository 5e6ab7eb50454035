/*
 * Wraps the app's default SharedPreferences with typed getters and setters for session, server,
 * map, filter, notification and account settings. Every call reads the preferences again, so
 * separate instances see the same stored values. Most setters write with apply, which returns
 * before the disk write; two use commit, which writes before returning. Map settings and the
 * tracker filter are stored as JSON strings through JsonHelper's mapper.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elralix.android.client.app.entity.tracker.ConnectionStatus;
import com.elralix.android.client.app.entity.user.GisPackage;
import com.elralix.android.commons.map.MapSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PrefsStore {

    /**
     * Only the context is kept; no preference values are cached.
     */
    private final Context context;

    public PrefsStore(Context context) {
        this.context = context;
    }

    private SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getSessionHash() {
        // Returns null when no session has been stored.
        return getPrefs().getString("sessionHash", null);
    }

    public void setSessionHash(String hash) {
        getPrefs().edit().putString("sessionHash", hash).apply();

        // The hash is written first. An empty or null hash then also resets the privacy policy and
        // terms links to "".
        if (TextUtils.isEmpty(hash)) {
            clearSession();
        }
    }

    private void clearSession() {
        Logger.info("session hash cleared");
        setPrivacyPolicyLink("");
        setTermsOfUse("");
    }

    public String getPrivacyPolicyLink() {
        return getPrefs().getString("privacyPolicyLink", "");
    }

    public void setPrivacyPolicyLink(String link) {
        getPrefs().edit().putString("privacyPolicyLink", link).apply();
    }

    public String getTermsOfUse() {
        return getPrefs().getString("termsOfUse", "");
    }

    public void setTermsOfUse(String link) {
        getPrefs().edit().putString("termsOfUse", link).apply();
    }

    public MapSettings getMapSettings() {
        // With nothing stored, this returns fixed default coordinates, zoom 15, the Google map
        // type and false for the last option. A stored value that fails to parse is logged and
        // null is returned.
        String mapSettingsStr = getPrefs().getString("mapSettings", "");

        if (mapSettingsStr.isEmpty()) {
            return new MapSettings(-6.1753942, 106.827183, 15f, com.elralix.android.commons.map.MapType.google, false);
        }

        try {
            return JsonHelper.mapper.readValue(mapSettingsStr, MapSettings.class);
        } catch (IOException e) {
            Logger.error(e);
        }

        return null;
    }

    public void setMapSettings(MapSettings mapSettings) {
        // A null argument is ignored and the stored value is left as it was. If serialization
        // fails, the error is logged and nothing is written.
        if (mapSettings == null) {
            return;
        }

        try {
            getPrefs().edit()
                    .putString("mapSettings",
                            JsonHelper.mapper.writeValueAsString(mapSettings))
                    .apply();
        } catch (JsonProcessingException e) {
            Logger.error(e);
        }
    }


    public void setTrackerFilter(List<ConnectionStatus> filter) {
        // A null or empty list removes the key instead of storing "[]", so getTrackerFilter then
        // returns a new empty list.
        if (filter == null || filter.isEmpty()) {
            getPrefs().edit().remove("TRACKER_FILTER").apply();
            return;
        }
        try {
            getPrefs().edit()
                    .putString("TRACKER_FILTER", JsonHelper.mapper.writeValueAsString(filter))
                    .apply();
        } catch (JsonProcessingException e) {
            Logger.error(e);
        }
    }

    public List<ConnectionStatus> getTrackerFilter() {
        // Returns a new empty list when nothing is stored, the parsed list on success, and null
        // after logging when the JSON cannot be read.
        String filterStr = getPrefs().getString("TRACKER_FILTER", "");

        if (filterStr.isEmpty()) {
            return new ArrayList<>();
        }

        try {
            return JsonHelper.mapper.readValue(filterStr, new TypeReference<List<ConnectionStatus>>(){} );
        } catch (IOException e) {
            Logger.error(e);
        }

        return null;
    }


    public boolean isNotificationsEnabled() {
        return getPrefs().getBoolean("notifications_enable", true);
    }

    public boolean isEventNotificationsEnabled() {
        // Each notification category is ANDed with the master switch, so turning off
        // notifications_enable silences all of them. Unset flags default to true.
        return isNotificationsEnabled()
                && getPrefs().getBoolean("event_notifications_enable", true);
    }

    public boolean isVibrateEnabled() {
        return getPrefs().getBoolean("settings_notifications_vibrate", true);
    }

    public String getNotificationRingtone() {
        return getPrefs().getString(
                "settings_notifications_ringtone", "content://settings/system/notification_sound");
    }

    public boolean isTaskNotificationsEnabled() {
        // Needs the master, event and task flags to be on together.
        return isEventNotificationsEnabled()
                && getPrefs().getBoolean("task_notifications_enable", true);
    }

    public boolean isChatNotificationsEnabled() {
        return isNotificationsEnabled()
                && getPrefs().getBoolean("chat_notifications_enable", true);
    }

    public String getAccountTimeZone() {
        return getPrefs().getString("accountTimeZone", null);
    }

    public void setAccountTimeZone(String accountTimeZone) {
        getPrefs().edit().putString("accountTimeZone", accountTimeZone).apply();
    }

    public String getApiUrl() {
        // Trimmed so surrounding whitespace does not reach normalizeUrl; an unset value gives "".
        return getPrefs().getString("api_url", "").trim();
    }

    public void setApiUrl(String url) {
        getPrefs().edit().putString("api_url", url).apply();
    }

    public String getServerUrl() {
        String normalized = TextFormatter.normalizeUrl(getApiUrl());

        if (normalized.isEmpty()) {
            return "https://api.tracking.example/";
        }

        return normalized;
    }

    public int getMapTrackerType() {
        return getPrefs().getInt("mapTrackerType", 0);
    }

    public void setMapTrackerType(int type) {
        getPrefs().edit().putInt("mapTrackerType", type).apply();
    }

    public int getSelectedTrackerId() {
        // Returns -1 when no tracker ID has been stored.
        return getPrefs().getInt("selectedTrackerId", -1);
    }

    public void setSelectedTrackerId(int trackerId) {
        getPrefs().edit().putInt("selectedTrackerId", trackerId).apply();
    }

    public boolean isLabelsEnabled() {
        return getPrefs().getBoolean("labels_enable", true);
    }

    public void setLastMessage(String message) {
        getPrefs().edit().putString("lastMessage", message).apply();
    }

    public String getLastMessage() {
        return getPrefs().getString("lastMessage", "");
    }

    public String getSortingPref() {
        return getPrefs().getString("sorting_pref", "by_default");
    }

    public boolean isPremiumGis() {
        return getPrefs().getBoolean("premiumGis", true);
    }

    public void setPremiumGis(boolean premiumGis) {
        getPrefs().edit().putBoolean("premiumGis", premiumGis).apply();
    }

    public void setEmployeesSort(int employeesSort) {
        getPrefs().edit().putInt("EMPLOYEES_SORT", employeesSort).apply();
    }

    public int getEmployeesSort() {
        return getPrefs().getInt("EMPLOYEES_SORT", 0);
    }

    @SuppressLint("ApplySharedPref")
    public void setHasIncompletePurchase(boolean hasIncompletePurchase) {
        getPrefs().edit().putBoolean("HAS_INCOMPLETE_PURCHASE", hasIncompletePurchase).commit();
    }

    public boolean hasIncompletePurchase() {
        return getPrefs().getBoolean("HAS_INCOMPLETE_PURCHASE", false);
    }

    public void setFollowEnabled(boolean isFollowEnabled) {
        getPrefs().edit().putBoolean("IS_FOLLOW_ENABLED", isFollowEnabled).apply();
    }

    public boolean isFollowEnabled() {
         return getPrefs().getBoolean("IS_FOLLOW_ENABLED", false);
    }

    public void setTrackSettingsSplit(boolean trackSettingsSplit) {
        getPrefs().edit().putBoolean("TRACK_SETTINGS_SPLIT", trackSettingsSplit).apply();
    }

    public boolean isTrackSettingsSplit() {
        // The four track-settings flags default to true when never set, while follow mode defaults
        // to false.
        return getPrefs().getBoolean("TRACK_SETTINGS_SPLIT", true);
    }

    public void setTrackSettingsLbs(boolean trackSettingsLbs) {
        getPrefs().edit().putBoolean("TRACK_SETTINGS_LBS", trackSettingsLbs).apply();
    }

    public boolean isTrackSettingsLbs() {
        return getPrefs().getBoolean("TRACK_SETTINGS_LBS", true);
    }

    public void setTrackSettingsCluster(boolean trackSettingsCluster) {
        getPrefs().edit().putBoolean("TRACK_SETTINGS_CLUSTER", trackSettingsCluster).apply();
    }

    public boolean isTrackSettingsCluster() {
        return getPrefs().getBoolean("TRACK_SETTINGS_CLUSTER", true);
    }

    public void setTrackSettingsFilter(boolean trackSettingsFilter) {
        getPrefs().edit().putBoolean("TRACK_SETTINGS_FILTER", trackSettingsFilter).apply();
    }

    public boolean isTrackSettingsFilter() {
        return getPrefs().getBoolean("TRACK_SETTINGS_FILTER", true);
    }

    @SuppressLint("ApplySharedPref")
    public void setServiceConfig(String serviceConfig) {
        // Also written with commit, so the value is on disk before the method returns.
        getPrefs().edit().putString("serviceConfig", serviceConfig).commit();
    }

    public String getServiceConfig() {
        return getPrefs().getString("serviceConfig", "");
    }

    public void setPaasId(int paasId) {
        getPrefs().edit().putInt("paasId", paasId).apply();
    }

    public void setDealerId(int dealerId) {
        getPrefs().edit().putInt("dealerId", dealerId).apply();
    }

    public int getDealerId() {
        return getPrefs().getInt("dealerId", 0);
    }

    public void setUiDomain(String uiDomain) {
        getPrefs().edit().putString("uiDomain", uiDomain).apply();
    }

    public String getUiDomain() {
        return getPrefs().getString("uiDomain", "go.tracking.example");
    }

    public void setDemoLogin(String demoLogin) {
        getPrefs().edit().putString("demoLogin", demoLogin).apply();
    }

    public String getDemoLogin() {
        return getPrefs().getString("demoLogin", "");
    }

    public void setDemoPass(String demoPass) {
        getPrefs().edit().putString("demoPass", demoPass).apply();
    }

    public String getDemoPass() {
        return getPrefs().getString("demoPass", "");
    }

    public void setAllowRegister(boolean allowRegister) {
        getPrefs().edit().putBoolean("allowRegister", allowRegister).apply();
    }

    public boolean isAllowRegister() {
        return getPrefs().getBoolean("allowRegister", false);
    }

    public void setGisPackage(GisPackage gisPackage) {
        // null removes the key; otherwise the package's toString form is stored.
        if (gisPackage != null) {
            getPrefs().edit().putString("gisPackage", gisPackage.toString()).apply();
        } else {
            getPrefs().edit().remove("gisPackage").apply();
        }
    }
}
