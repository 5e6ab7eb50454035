/*
 * Looks up, by id under a root view, the five views GsmCard draws into and assigns them to its
 * fields. Unbind nulls the same fields, so the card stops holding those views.
 */
package com.elralix.android.client.app.card;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class GsmCard_ViewBinding implements Unbinder {
  private GsmCard target;

  public GsmCard_ViewBinding(GsmCard target, View source) {
    this.target = target;

    target.signalText = Utils.findRequiredViewAsType(source, R.id.signalText, "field 'signalText'", TextView.class);
    target.signalIcon = Utils.findRequiredViewAsType(source, R.id.signalIcon, "field 'signalIcon'", AppCompatImageView.class);
    target.operatorText = Utils.findRequiredViewAsType(source, R.id.operatorText, "field 'operatorText'", TextView.class);
    // roamingLayout is only shown or hidden, so it is bound as a plain View with no type cast.
    target.roamingLayout = Utils.findRequiredView(source, R.id.roamingLayout, "field 'roamingLayout'");
    target.updatedTimeText = Utils.findRequiredViewAsType(source, R.id.updatedTimeText, "field 'updatedTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    GsmCard target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signalText = null;
    target.signalIcon = null;
    target.operatorText = null;
    target.roamingLayout = null;
    target.updatedTimeText = null;
  }
}
