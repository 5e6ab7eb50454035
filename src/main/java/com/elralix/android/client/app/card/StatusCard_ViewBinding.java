/*
 * Connects StatusCard's spinner and change-text fields to their views by id, and nulls them in
 * unbind. Utils.findRequiredViewAsType throws when an id is missing or its view has another type.
 */
package com.elralix.android.client.app.card;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class StatusCard_ViewBinding implements Unbinder {
  private StatusCard target;

  public StatusCard_ViewBinding(StatusCard target, View source) {
    this.target = target;

    target.statusSpinner = Utils.findRequiredViewAsType(source, R.id.statusSpinner, "field 'statusSpinner'", Spinner.class);
    target.statusChangedText = Utils.findRequiredViewAsType(source, R.id.statusChangedText, "field 'statusChangedText'", TextView.class);
  }

  @Override
  public void unbind() {
    StatusCard target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusSpinner = null;
    target.statusChangedText = null;
  }
}
