/*
 * The base binding runs first and is cleared last. Between the two, the list is written into the
 * presenter's eventsList, the field the pane passes to setUpList.
 */
package com.elralix.android.client.app.view.pane.events;

import android.view.View;

import butterknife.internal.Utils;

import com.elralix.android.client.app.view.pane.DailyPanePresenter_ViewBinding;

import io.lacak.live.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Binds this pane's list on top of the base pane's bindings.
 */
public class UnreadEventsPanePresenter_ViewBinding extends DailyPanePresenter_ViewBinding {
  private UnreadEventsPanePresenter target;

  public UnreadEventsPanePresenter_ViewBinding(UnreadEventsPanePresenter target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup throws straight away if the layout lacks this id or the view is not a
    // StickyListHeadersListView.
    target.eventsList = Utils.findRequiredViewAsType(source, R.id.unreadEventsList, "field 'eventsList'", StickyListHeadersListView.class);
  }

  @Override
  public void unbind() {
    UnreadEventsPanePresenter target = this.target;
    // A second unbind fails here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventsList = null;

    super.unbind();
  }
}
