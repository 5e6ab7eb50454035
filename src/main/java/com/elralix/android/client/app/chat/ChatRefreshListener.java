package com.elralix.android.client.app.chat;

import android.support.v4.widget.SwipeRefreshLayout;

public interface ChatRefreshListener {
	public void onRefreshRequested(SwipeRefreshLayout swipeRefreshLayout);
}
