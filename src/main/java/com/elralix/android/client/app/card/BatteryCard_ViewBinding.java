/*
 * Binds BatteryCard's five annotated view fields to views looked up by id, and clears those fields
 * on unbind.
 */
package com.elralix.android.client.app.card;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class BatteryCard_ViewBinding implements Unbinder {
  private BatteryCard target;

  /**
   * A view that is missing or has another type makes its lookup throw an exception that names the
   * field.
   */
  public BatteryCard_ViewBinding(BatteryCard target, View source) {
    this.target = target;

    target.chargeLevelText = Utils.findRequiredViewAsType(source, R.id.chargeLevelText, "field 'chargeLevelText'", TextView.class);
    target.chargeLevelIcon = Utils.findRequiredViewAsType(source, R.id.chargeLevelIcon, "field 'chargeLevelIcon'", AppCompatImageView.class);
    target.boardVoltageLayout = Utils.findRequiredViewAsType(source, R.id.boardVoltageLayout, "field 'boardVoltageLayout'", LinearLayout.class);
    target.boardVoltageText = Utils.findRequiredViewAsType(source, R.id.boardVoltageText, "field 'boardVoltageText'", TextView.class);
    target.updatedTimeText = Utils.findRequiredViewAsType(source, R.id.updatedTimeText, "field 'updatedTimeText'", TextView.class);
  }

  /**
   * Only one unbind is allowed; a second call finds target null and throws IllegalStateException.
   * Clearing the fields drops the card's references to its views.
   */
  @Override
  public void unbind() {
    BatteryCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chargeLevelText = null;
    target.chargeLevelIcon = null;
    target.boardVoltageLayout = null;
    target.boardVoltageText = null;
    target.updatedTimeText = null;
  }
}
