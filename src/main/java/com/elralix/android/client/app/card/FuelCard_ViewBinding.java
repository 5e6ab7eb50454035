/*
 * Binds FuelCard's list and update-time fields to views found by id under a given root view, and
 * clears those fields again on unbind.
 */
package com.elralix.android.client.app.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.linearlistview.LinearListView;

import io.lacak.live.R;

public class FuelCard_ViewBinding implements Unbinder {
  private FuelCard target;

  public FuelCard_ViewBinding(FuelCard target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.fuelList, "field 'list'", LinearListView.class);
    target.updatedTimeText = Utils.findRequiredViewAsType(source, R.id.updatedTimeText, "field 'updatedTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    FuelCard target = this.target;
    // Unbinding twice throws, because the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.updatedTimeText = null;
  }
}
