/*
 * Shows a text built from an optional service title and domain in the launching intent, with one
 * button that opens the login screen and closes this one.
 */
package com.elralix.android.client.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elralix.android.client.app.login.LoginActivity;

import io.lacak.live.R;

public class NoPremiumGisActivity extends AppCompatActivity {

    @BindView(R.id.noPremiumGisText)
    protected TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_premium_gis);
        ButterKnife.bind(this);

        // Missing extras leave empty strings, so the formatted text still receives both arguments.
        String serviceTitle = "";
        String serviceLink = "";
        if (getIntent().hasExtra("paas_service_title")) {
            serviceTitle = getIntent().getStringExtra("paas_service_title");
        }
        if (getIntent().hasExtra("paas_domain")) {
            // The domain gets a plain-HTTP scheme prefix before formatting.
            serviceLink = "http://" + getIntent().getStringExtra("paas_domain");
        }
        textView.setText(getString(R.string.activity_no_premium_gis_text, serviceTitle, serviceLink));
    }

    @OnClick(R.id.exitButton)
    public void onExitClick() {
        // finish removes this screen, so back does not return to it.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
