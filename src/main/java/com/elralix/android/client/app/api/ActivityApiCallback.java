/*
 * Shows network and I/O failures of API calls as error dialogs on the owning AuthenticatedActivity
 * instead of the base class's toasts.
 */
package com.elralix.android.client.app.api;

import com.elralix.android.client.app.AuthenticatedActivity;

import io.lacak.live.R;

import java.io.IOException;

public abstract class ActivityApiCallback<T> extends ApiCallback<T> {

  private final AuthenticatedActivity activity;

  protected ActivityApiCallback(AuthenticatedActivity ctx) {
    super(ctx);
    this.activity = ctx;
  }

  @Override
  protected void onUnknownException(Exception e) {
    // An exception caused by an IOException counts as the server being unreachable; other
    // exceptions fall through to the base handling.
    if (e.getCause() instanceof IOException) {
      activity.showErrorDialog(R.string.server_not_available);
      return;
    }
    super.onUnknownException(e);
  }

  @Override
  protected void onNetworkUnavailable() {
    activity.showErrorDialog(R.string.network_not_available);
  }
}
