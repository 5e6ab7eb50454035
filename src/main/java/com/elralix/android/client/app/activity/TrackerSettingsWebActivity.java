package com.elralix.android.client.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.elralix.android.client.app.BaseWebActivity;

import io.lacak.live.R;

public class TrackerSettingsWebActivity extends BaseWebActivity {

    protected Integer trackerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when "trackerId" is absent.
        trackerId = extras.getInt("trackerId");
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without a toolbar keep the default action bar setup.
        if (toolBar != null) {
            setSupportActionBar(toolBar);
            f().b(true);
            f().a(true);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web_settings;
    }

    @Override
    protected String getStartUrl() {
        // For a color that resolves to "#ff2196f3", substring(3) yields "2196f3": the '#' and the
        // alpha byte are dropped.
        return baseUrl + "/pro/applications/mconfig/?tracker_id=" + trackerId +
                "&mainColor=" + getString(R.color.accent_color).substring(3);
    }

    @Override
    protected Object createBridge() {
        return null;
    }
}
