/*
 * Reply to the settings read request: settings holds the returned user settings, or stays null if
 * the reply has none.
 */
package com.elralix.android.client.app.api.user.settings;

import com.elralix.android.client.app.entity.user.UserSettings;

public class UserSettingsReadResponse {

    public UserSettings settings;

    @Override
    public String toString() {
        return "UserSettingsReadResponse{" +
               "settings=" + settings +
               '}';
    }
}
