/*
 * Empty reply type for the push token bind request; it has no fields.
 */
package com.elralix.android.client.app.api.user.session.push_token;

public class PushTokenBindResponse {
}
