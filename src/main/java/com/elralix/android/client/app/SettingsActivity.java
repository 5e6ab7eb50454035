/*
 * Preference screen for notification, API URL and sorting settings, given a support toolbar by
 * routing the content view and lifecycle calls through a lazily created AppCompatDelegate.
 * onCreate inflates the layout through the delegate, loads the preference XML and fills in
 * summaries; while started, the activity listens for shared-preference changes and refreshes the
 * summary of the changed key. A change of the API URL also sets result code 100.
 */
package com.elralix.android.client.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import io.lacak.live.R;

import java.text.MessageFormat;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
  private android.support.v7.app.AppCompatDelegate appCompatDelegate;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The delegate's view factory and onCreate are set up before super.onCreate, ahead of any view
    // inflation.
    delegate().installViewFactory();
    delegate().onCreate(savedInstanceState);

    super.onCreate(savedInstanceState);
    // Goes through the overridden setContentView, so the delegate inflates the layout.
    setContentView(R.layout.activity_settings);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportToolbar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }

    addPreferencesFromResource(R.xml.preferences_notification);
    updateApiUrlSummary();
    updateSortingSummary();

    // From Android O the notification entry opens the system's per-app notification settings; the
    // preference XML must contain "notification_screen" or setIntent throws NullPointerException.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Preference preference = findPreference("notification_screen");

      Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
      preference.setIntent(intent);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's Up arrow closes this screen.
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    delegate().onPostCreate(savedInstanceState);
  }

  @Override public void setContentView(int layoutResID) {
    delegate().setContentView(layoutResID);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    delegate().onDestroy();
  }

  /**
   * Created on first use, since onCreate needs it before super.onCreate.
   */
  private android.support.v7.app.AppCompatDelegate delegate() {
    if (appCompatDelegate == null) {
      appCompatDelegate = android.support.v7.app.AppCompatDelegate.create(this, null);
    }
    return appCompatDelegate;
  }

  private void setSupportToolbar(Toolbar toolbar) {
    delegate().setSupportActionBar(toolbar);
  }

  public android.support.v7.app.ActionBar getSupportActionBar() {
    return delegate().getSupportActionBar();
  }

  protected void updateApiUrlSummary() {
    Preference preference = findPreference("api_url");
    if (preference == null) {
      return;
    }
    if (preference instanceof EditTextPreference) {
      EditTextPreference editTextPreference = (EditTextPreference) preference;
      String userUrl = editTextPreference.getText();
      // A blank or whitespace-only URL picks the default template; either template is formatted by
      // MessageFormat with userUrl as the first argument.
      int template = userUrl.trim().isEmpty() ? R.string.settings_api_url_default : R.string.settings_api_url_custom;
      preference.setSummary(MessageFormat.format(getResources().getString(template), userUrl));
    }
  }

  @Override public void onStart() {
    super.onStart();
    // Registered in onStart and removed in onStop, so summaries refresh only while the screen is
    // visible.
    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  @Override public void onStop() {
    super.onStop();
    delegate().onStop();
    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if ("api_url".equals(key)) {
      updateApiUrlSummary();
      // Result code 100 tells the activity that started this screen that the API URL changed.
      setResult(100);
    } else if ("sorting_pref".equals(key)) {
      updateSortingSummary();
    }
  }

  protected void updateSortingSummary() {
    Preference preference = findPreference("sorting_pref");
    if (preference == null) {
      return;
    }
    if (preference instanceof ListPreference) {
      // getEntry gives the label of the selected value, or null when no value matches.
      CharSequence entry = ((ListPreference) preference).getEntry();
      preference.setSummary(entry);
    }
  }
}
