/*
 * Butter Knife binding for EventsCard: finds the required list and time views by id and stores
 * them in the card. Missing or wrongly typed views throw.
 */
package com.elralix.android.client.app.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.linearlistview.LinearListView;

import io.lacak.live.R;

public class EventsCard_ViewBinding implements Unbinder {
  private EventsCard target;

  public EventsCard_ViewBinding(EventsCard target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.eventsListView, "field 'listView'", LinearListView.class);
    target.updatedTimeText = Utils.findRequiredViewAsType(source, R.id.updatedTimeText, "field 'updatedTimeText'", TextView.class);
  }

  /**
   * Works once; a second call throws because the target has already been cleared.
   */
  @Override
  public void unbind() {
    EventsCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.updatedTimeText = null;
  }
}
