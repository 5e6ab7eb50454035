/*
 * Connects each @BindView field of PositionCard to its view by id in the inflated card layout, and
 * clears them again in unbind. Utils.findRequiredViewAsType throws when a view with that id is
 * missing or has a different type, so the layout must contain all eight ids.
 */
package com.elralix.android.client.app.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class PositionCard_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this marks the bindings as cleared.
   */
  private PositionCard target;

  public PositionCard_ViewBinding(PositionCard target, View source) {
    this.target = target;

    target.gpsSignalLevelLayout = Utils.findRequiredViewAsType(source, R.id.gpsSignalLevelLayout, "field 'gpsSignalLevelLayout'", LinearLayout.class);
    target.gpsSpeedLayout = Utils.findRequiredViewAsType(source, R.id.gpsSpeedLayout, "field 'gpsSpeedLayout'", LinearLayout.class);
    target.updatedTimeText = Utils.findRequiredViewAsType(source, R.id.updatedTimeText, "field 'updatedTimeText'", TextView.class);
    target.coordinatesText = Utils.findRequiredViewAsType(source, R.id.coordinatesText, "field 'coordinatesText'", TextView.class);
    target.directionText = Utils.findRequiredViewAsType(source, R.id.directionText, "field 'directionText'", TextView.class);
    target.addressTextLayout = Utils.findRequiredViewAsType(source, R.id.addressTextLayout, "field 'addressTextLayout'", LinearLayout.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.addressText, "field 'addressText'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PositionCard target = this.target;
    // unbind may run only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the card's references to the view hierarchy.
    target.gpsSignalLevelLayout = null;
    target.gpsSpeedLayout = null;
    target.updatedTimeText = null;
    target.coordinatesText = null;
    target.directionText = null;
    target.addressTextLayout = null;
    target.addressText = null;
    target.container = null;
  }
}
