package com.elralix.android.client.app.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;

import io.lacak.live.R;

import java.util.Map;

public class ChatTrackerListFragment extends Fragment
		implements SwipeRefreshLayout.OnRefreshListener {
	@BindView(R.id.chatTrackerList) public ExpandableListView listView;
	@BindView(R.id.swipeRefresh) public SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.emptyTrackerList) public TextView emptyTrackerList;
	@BindView(R.id.trackersLoadingSpinner) public ProgressBar trackersLoadingSpinner;
	private ChatTrackerListAdapter trackerAdapter;
	private SessionData trackerSource;
	private ChatTrackerClickListener trackerClickListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		trackerSource = ((ChatActivity) getActivity()).getAppData();
		trackerAdapter = new ChatTrackerListAdapter(trackerSource,
				(ChatActivity) getActivity());
		trackerClickListener = (ChatActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = getActivity().getLayoutInflater().inflate(R.layout.chat_users_fragment, container, false);
		ButterKnife.bind(this, rootView);
		setHasOptionsMenu(true);
		listView.setEmptyView(trackersLoadingSpinner);
		setupListView();
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.primary_color, R.color.accent_color);
		return rootView;
	}

	private void setupListView() {
		listView.setDivider(null);
		listView.setChildDivider(null);
		listView.setDividerHeight(0);
		if (trackerSource.isLoaded()) {
			showTrackers();
		}
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View clickedView, int groupPosition, int childPosition, long id) {
				TrackerInfo tracker = trackerAdapter.getTracker(groupPosition, childPosition);
				trackerClickListener.onTrackerSelected(tracker, clickedView);
				return false;
			}
		});
	}

	public void showTrackers() {
		if (listView == null) return;
		listView.setAdapter(trackerAdapter);
		listView.setEmptyView(emptyTrackerList);
		trackersLoadingSpinner.setVisibility(View.GONE);
		expandAllGroups();
		TrackerInfo selectedTracker = (((ChatActivity) getActivity())).getSelectedTracker();
		if (selectedTracker != null) {
			selectTracker(selectedTracker);
		}
	}

	private void selectTracker(TrackerInfo trackerInfo) {
		for (int i = 0; i < trackerAdapter.getGroupCount(); i++) {
			for (int j = 0; j < trackerAdapter.getChildrenCount(i); j++) {
				TrackerInfo tracker = trackerAdapter.getTracker(i, j);
				if (tracker.id == trackerInfo.id) {
					listView.setSelectedChild(i, j, true);
					return;
				}
			}
		}
	}

	private void expandAllGroups() {
		if (listView == null) return;
		int count = trackerAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(getString(R.string.messages_title));
	}

	public void updateUnreadCounts(Map<Integer, Integer> unreadCounts) {
		trackerAdapter.unreadCounts.clear();
		trackerAdapter.unreadCounts.putAll(unreadCounts);
		trackerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.chat_menu, menu);
	}

	@Override
	public void onRefresh() {
		((ChatRefreshListener)getActivity()).onRefreshRequested(swipeRefreshLayout);
	}

	public ChatTrackerListAdapter getTrackerAdapter() {
		return trackerAdapter;
	}
}
