/*
 * Authorized request that reads the user's settings for the given session and expects a
 * UserSettingsReadResponse.
 */
package com.elralix.android.client.app.api.user.settings;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class UserSettingsReadRequest extends AuthorizedRequest<UserSettingsReadResponse> {
    public UserSettingsReadRequest(String sessionHash) {
        super("user/settings/read", UserSettingsReadResponse.class, sessionHash);
    }
}
