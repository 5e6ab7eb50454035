package com.elralix.android.client.app.chat;

import android.view.View;

import com.elralix.android.client.app.entity.tracker.TrackerInfo;

public interface ChatTrackerClickListener {
	public void onTrackerSelected(TrackerInfo tracker, View clickedView);
}
