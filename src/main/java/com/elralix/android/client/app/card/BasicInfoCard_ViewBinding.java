/*
 * Binds BasicInfoCard's annotated view fields to views found by id in a card view, and clears
 * those fields again on unbind.
 */
package com.elralix.android.client.app.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class BasicInfoCard_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, and that null is what makes a repeated unbind fail.
   */
  private BasicInfoCard target;

  /**
   * Each lookup throws an exception naming the field if the id is absent from source or the view
   * has another type, so the layout must contain all eight views.
   */
  public BasicInfoCard_ViewBinding(BasicInfoCard target, View source) {
    this.target = target;

    target.modelText = Utils.findRequiredViewAsType(source, R.id.modelText, "field 'modelText'", TextView.class);
    target.tariffLayout = Utils.findRequiredViewAsType(source, R.id.tariffLayout, "field 'tariffLayout'", LinearLayout.class);
    target.tariffText = Utils.findRequiredViewAsType(source, R.id.tariffText, "field 'tariffText'", TextView.class);
    target.tariffCost = Utils.findRequiredViewAsType(source, R.id.tariffCost, "field 'tariffCost'", TextView.class);
    target.tariffNextPayment = Utils.findRequiredViewAsType(source, R.id.tariffNextPayment, "field 'tariffNextPayment'", TextView.class);
    target.deviceIdText = Utils.findRequiredViewAsType(source, R.id.deviceIdText, "field 'deviceIdText'", TextView.class);
    target.trackerStatusText = Utils.findRequiredViewAsType(source, R.id.trackerStatusText, "field 'trackerStatusText'", TextView.class);
    target.trackerStateIcon = Utils.findRequiredViewAsType(source, R.id.trackerStateIcon, "field 'trackerStateIcon'", ImageView.class);
  }

  /**
   * Can run only once: a second call throws IllegalStateException because target is already null.
   * Nulling the fields drops the card's references to its views.
   */
  @Override
  public void unbind() {
    BasicInfoCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modelText = null;
    target.tariffLayout = null;
    target.tariffText = null;
    target.tariffCost = null;
    target.tariffNextPayment = null;
    target.deviceIdText = null;
    target.trackerStatusText = null;
    target.trackerStateIcon = null;
  }
}
