/*
 * Butter Knife binding for CounterCard: the constructor finds each required view in the inflated
 * card layout by id and stores it in the matching card field.
 */
package com.elralix.android.client.app.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class CounterCard_ViewBinding implements Unbinder {
  private CounterCard target;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or has a different view
   * type, so the layout must contain all ten views.
   */
  public CounterCard_ViewBinding(CounterCard target, View source) {
    this.target = target;

    target.updatedTimeText = Utils.findRequiredViewAsType(source, R.id.updatedTimeText, "field 'updatedTimeText'", TextView.class);
    target.digit1 = Utils.findRequiredViewAsType(source, R.id.digit1, "field 'digit1'", TextView.class);
    target.digit2 = Utils.findRequiredViewAsType(source, R.id.digit2, "field 'digit2'", TextView.class);
    target.digit3 = Utils.findRequiredViewAsType(source, R.id.digit3, "field 'digit3'", TextView.class);
    target.digit4 = Utils.findRequiredViewAsType(source, R.id.digit4, "field 'digit4'", TextView.class);
    target.digit5 = Utils.findRequiredViewAsType(source, R.id.digit5, "field 'digit5'", TextView.class);
    target.digit6 = Utils.findRequiredViewAsType(source, R.id.digit6, "field 'digit6'", TextView.class);
    target.digit7 = Utils.findRequiredViewAsType(source, R.id.digit7, "field 'digit7'", TextView.class);
    target.measureUnit = Utils.findRequiredViewAsType(source, R.id.measureUnit, "field 'measureUnit'", TextView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
  }

  /**
   * Clears the stored target first, so a second call throws IllegalStateException instead of
   * clearing the fields again.
   */
  @Override
  public void unbind() {
    CounterCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound view field is set back to null so the card no longer holds the views.
    target.updatedTimeText = null;
    target.digit1 = null;
    target.digit2 = null;
    target.digit3 = null;
    target.digit4 = null;
    target.digit5 = null;
    target.digit6 = null;
    target.digit7 = null;
    target.measureUnit = null;
    target.hintText = null;
  }
}
