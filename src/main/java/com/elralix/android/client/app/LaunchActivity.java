package com.elralix.android.client.app;

import app.core.PrefsStore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elralix.android.client.app.login.LoginActivity;

/**
 * The launcher: opens the main screen when a session hash is stored, the sign-in screen
 * otherwise.
 */
public class LaunchActivity extends Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    boolean signedIn = !TextUtils.isEmpty(new PrefsStore(this).getSessionHash());
    startActivity(new Intent(this, signedIn ? MapActivity.class : LoginActivity.class));
    finish();
  }
}
