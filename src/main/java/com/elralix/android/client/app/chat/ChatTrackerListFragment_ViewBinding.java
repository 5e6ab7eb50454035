package com.elralix.android.client.app.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class ChatTrackerListFragment_ViewBinding implements Unbinder {
  private ChatTrackerListFragment target;

  public ChatTrackerListFragment_ViewBinding(ChatTrackerListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.chatTrackerList, "field 'listView'", ExpandableListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyTrackerList = Utils.findRequiredViewAsType(source, R.id.emptyTrackerList, "field 'emptyTrackerList'", TextView.class);
    target.trackersLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.trackersLoadingSpinner, "field 'trackersLoadingSpinner'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatTrackerListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.swipeRefreshLayout = null;
    target.emptyTrackerList = null;
    target.trackersLoadingSpinner = null;
  }
}
