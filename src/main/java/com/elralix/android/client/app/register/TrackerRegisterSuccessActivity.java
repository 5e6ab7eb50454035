/*
 * Shows the result of a successful tracker registration: the type extra set by start selects
 * either the hardware text and image or app text naming the matching app. The toolbar is styled by
 * orientation, and the home item acts as back. The done button broadcasts a trackers-updated
 * intent locally before closing. start is the entry point used by the register flows, and it also
 * finishes the launching activity.
 */
package com.elralix.android.client.app.register;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import app.core.MapBuilder;
import app.core.TextFormatter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.lacak.live.R;

public class TrackerRegisterSuccessActivity extends AppCompatActivity {
	@BindView(R.id.registerSuccessText)
	protected TextView registerSuccessText;
	@BindView(R.id.registerSuccessImage)
	protected ImageView registerSuccessImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracker_register_success);
		// Binding must follow setContentView so that the views exist.
		ButterKnife.bind(this);

		String type = getIntent().getStringExtra("type");
		// Only "hardware", in any letter case, selects the hardware branch; any other value,
		// including a missing extra, gets the app text.
		if ("hardware".equalsIgnoreCase(type)) {
			registerSuccessText.setText(R.string.tracker_register_hardware_success);
			registerSuccessImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_success_hardware));
		} else {
			registerSuccessText.setText(TextFormatter.formatString(this,
					R.string.tracker_register_application_success,
					getString("gdemoi".equalsIgnoreCase(type)
							? R.string.tracker_app_name_gdemoi
							: R.string.tracker_app_name_generic)));
		}

		setupToolbar();
	}

	protected void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// Landscape hides the toolbar shadow, shows the coloured separator and tints the
			// title; portrait shows the up arrow instead.
			if (MapBuilder.isLandscape(this)) {
				View toolbarShadow = findViewById(R.id.toolbarShadow);
				View topColoredSeparator = findViewById(R.id.topColoredSeparator);
				if (toolbarShadow != null) {
					toolbarShadow.setVisibility(View.GONE);
				}
				if (topColoredSeparator != null) {
					topColoredSeparator.setVisibility(View.VISIBLE);
				}
				toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.accent_color));
			} else {
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Items other than home go to the default handling; home behaves as back and is reported
		// as consumed.
		if (id != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		} else {
			onBackPressed();
		}

		return true;
	}

	@OnClick(R.id.registerSuccessButton)
	public void done() {
		// The local broadcast tells receivers in this process that the trackers changed before the
		// screen closes.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.elralix.android.tracker.trackersUpdated"));
		finish();
	}

	public static void start(final Activity activity, String type) {
		Intent intent = new Intent(activity, TrackerRegisterSuccessActivity.class);
		Bundle args = new Bundle();
		args.putString("type", type);
		intent.putExtras(args);
		activity.startActivity(intent);
		// Finishing the caller means back from the success screen does not return to the
		// registration form.
		activity.finish();
	}
}
