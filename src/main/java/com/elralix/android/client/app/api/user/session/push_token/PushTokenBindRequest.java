/*
 * Authorized request that binds a push token to the session given by sessionHash, under a fixed
 * application name.
 */
package com.elralix.android.client.app.api.user.session.push_token;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class PushTokenBindRequest extends AuthorizedRequest<PushTokenBindResponse> {

    /**
     * Set per class, so every bind request reports the same application value.
     */
    public final String application = "elralix_android_viewer";
    public final String token;

    public PushTokenBindRequest(String sessionHash, String token) {
        super("user/session/push_token/bind", PushTokenBindResponse.class, sessionHash);
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints this request's own fields first and then appends the base request's toString.
        return "PushTokenBindRequest{" +
               "application='" + application + '\'' +
               ", token='" + token + '\'' +
               '}' + " " + super.toString();
    }
}
