package com.elralix.android.client.app;

/**
 * Base of the screens that register trackers: once the session is there, they load the plugins
 * the account may register with.
 */
public abstract class BaseActivity extends AuthenticatedActivity {

  @Override protected void onAuthenticated() {
    reloadPlugins();
  }

  protected abstract void reloadPlugins();
}
