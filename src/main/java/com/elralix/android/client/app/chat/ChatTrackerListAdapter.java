package com.elralix.android.client.app.chat;

import app.core.UnitFormatter;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralix.android.client.app.AuthenticatedActivity;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.tracker.ConnectionStatus;
import com.elralix.android.client.app.entity.tracker.MovementStatus;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.client.app.view.TrackerGroupAdapter;

import io.lacak.live.R;

import java.util.HashMap;
import java.util.Map;

public class ChatTrackerListAdapter extends TrackerGroupAdapter {
	public Map<Integer, Integer> unreadCounts = new HashMap<>();

	public ChatTrackerListAdapter(SessionData source, AuthenticatedActivity activity) {
		super(source, activity);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_user_list_item, parent, false);
		}
		TrackerInfo tracker = getTracker(groupPosition, childPosition);
		bindTrackerView(convertView, tracker);
		ViewCompat.setTransitionName(convertView, "clicked_item_" + groupPosition + "_" + childPosition);
		return convertView;
	}

	@Override
	protected void bindTrackerView(View convertView, TrackerInfo tracker) {
		ImageView stateIcon = (ImageView) convertView.findViewById(R.id.trackerStateIcon);
		TextView name = (TextView) convertView.findViewById(R.id.chatUserName);
		TextView speed = (TextView) convertView.findViewById(R.id.trackerSpeed);
		View unreadCounter = convertView.findViewById(R.id.unreadCounter);
		TextView unreadCountText = (TextView) convertView.findViewById(R.id.unreadCountText);
		ChatActivity activity = (ChatActivity) this.activity;
		if (activity.isDualPane() && activity.getSelectedTracker() != null
				&& tracker.id == activity.getSelectedTracker().id) {
			convertView.setActivated(true);
		} else {
			convertView.setActivated(false);
		}
		SourceState sourceState = trackerStore.getSourceStates().get(tracker.id);
		setStateIcon(stateIcon, sourceState, false);
		if (sourceState == null) {
			speed.setVisibility(View.GONE);
		} else {
			if (sourceState.gps != null
					&& sourceState.connectionStatus == ConnectionStatus.active
					&& sourceState.movementStatus != MovementStatus.parked) {
				speed.setText(UnitFormatter.formatSpeed(activity, sourceState.gps.speed,
						trackerStore.getUserInfo() == null ? null : trackerStore.getUserInfo().measurementSystem));
				speed.setVisibility(View.VISIBLE);
			} else {
				speed.setVisibility(View.GONE);
			}
		}
		if (unreadCounts.containsKey(tracker.id)) {
			unreadCountText.setText(String.valueOf(unreadCounts.get(tracker.id)));
			unreadCounter.setVisibility(View.VISIBLE);
		} else {
			unreadCounter.setVisibility(View.GONE);
		}
		name.setText(tracker.label);
	}
}
