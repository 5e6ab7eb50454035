/*
 * Connects SensorsCard's list and update-time fields to their views by id, and nulls them in
 * unbind. Utils.findRequiredViewAsType throws when an id is missing or its view has another type.
 */
package com.elralix.android.client.app.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.linearlistview.LinearListView;

import io.lacak.live.R;

public class SensorsCard_ViewBinding implements Unbinder {
  private SensorsCard target;

  public SensorsCard_ViewBinding(SensorsCard target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.sensorList, "field 'list'", LinearListView.class);
    target.updatedTimeText = Utils.findRequiredViewAsType(source, R.id.updatedTimeText, "field 'updatedTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    SensorsCard target = this.target;
    // A second unbind throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.updatedTimeText = null;
  }
}
