/*
 * Generated binding that looks up each annotated view of TrackerStatePanelPresenter in the source
 * view and assigns it to the matching field, failing when any id is missing or has the wrong type.
 * unbind sets every field back to null.
 */
package com.elralix.android.client.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class TrackerStatePanelPresenter_ViewBinding implements Unbinder {
  private TrackerStatePanelPresenter target;

  public TrackerStatePanelPresenter_ViewBinding(TrackerStatePanelPresenter target, View source) {
    this.target = target;

    target.trackerLabel = Utils.findRequiredViewAsType(source, R.id.trackerLabelText, "field 'trackerLabel'", TextView.class);
    // The panel root needs no cast, so findRequiredView is used instead of the typed lookup.
    target.trackerStatePanel = Utils.findRequiredView(source, R.id.trackerStatePanel, "field 'trackerStatePanel'");
    target.updatedTimeText = Utils.findRequiredViewAsType(source, R.id.updatedTimeText, "field 'updatedTimeText'", TextView.class);
    target.gpsSignalLevelLayout = Utils.findRequiredViewAsType(source, R.id.gpsSignalLevelLayout, "field 'gpsSignalLevelLayout'", LinearLayout.class);
    target.gpsSpeedLayout = Utils.findRequiredViewAsType(source, R.id.gpsSpeedLayout, "field 'gpsSpeedLayout'", LinearLayout.class);
    target.textViewStatus = Utils.findRequiredViewAsType(source, R.id.viewStatus, "field 'textViewStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    TrackerStatePanelPresenter target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the reference before nulling the fields, so a repeated call fails fast at the check
    // above.
    this.target = null;

    target.trackerLabel = null;
    target.trackerStatePanel = null;
    target.updatedTimeText = null;
    target.gpsSignalLevelLayout = null;
    target.gpsSpeedLayout = null;
    target.textViewStatus = null;
  }
}
