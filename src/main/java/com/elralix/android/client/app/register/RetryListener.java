/*
 * Lets the host activity learn which tracker had its registration retried.
 */
package com.elralix.android.client.app.register;

public interface RetryListener {
	void onRegisterRetried(int trackerId);
}
