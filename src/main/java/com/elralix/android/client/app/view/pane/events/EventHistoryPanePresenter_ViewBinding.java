/*
 * The constructor lets the base binding bind first, then writes both views into the presenter and
 * wires the button to listEvents. Unbind reverses this, clearing this class's references before
 * calling the base's unbind.
 */
package com.elralix.android.client.app.view.pane.events;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elralix.android.client.app.view.pane.DailyPanePresenter_ViewBinding;

import io.lacak.live.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Binds this pane's views and its list button on top of the base pane's bindings.
 */
public class EventHistoryPanePresenter_ViewBinding extends DailyPanePresenter_ViewBinding {
  private EventHistoryPanePresenter target;

  private View viewEventsListButton;

  public EventHistoryPanePresenter_ViewBinding(final EventHistoryPanePresenter target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.eventsPeriodGroup = Utils.findRequiredViewAsType(source, R.id.eventsPeriodGroup, "field 'eventsPeriodGroup'", ViewGroup.class);
    target.eventsList = Utils.findRequiredViewAsType(source, R.id.eventsList, "field 'eventsList'", StickyListHeadersListView.class);
    // Only the button's click matters, so it is looked up as a plain View and kept so that unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.eventsListButton, "method 'listEvents'");
    viewEventsListButton = view;
    // Debouncing ignores a repeat click that arrives right after one it handled, so a double tap
    // runs listEvents once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listEvents();
      }
    });
  }

  @Override
  public void unbind() {
    EventHistoryPanePresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventsPeriodGroup = null;
    target.eventsList = null;

    // Detaching the listener drops the anonymous class's reference to the presenter.
    viewEventsListButton.setOnClickListener(null);
    viewEventsListButton = null;

    super.unbind();
  }
}
