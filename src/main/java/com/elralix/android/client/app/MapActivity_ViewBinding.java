/*
 * Wires MapActivity to its content view: two fields get their views, and four views get click
 * listeners that forward to the activity's handlers. The constructor binds everything at once;
 * unbind undoes it and may run only once, since a second call finds target cleared and throws.
 * Each clickable view is kept in a field so unbind can detach its listener.
 */
package com.elralix.android.client.app;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lacak.live.R;

/**
 * Binds the map screen's fields and click handlers from its content view.
 */
public class MapActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the bindings as already cleared.
   */
  private MapActivity target;

  private View viewSelectedTrackerPanelData;

  private View viewMapTypeSelectButton;

  private View viewTrackerTypeSelectButton;

  private View viewCurrentStatus;

  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing from source, and the quoted text names the
    // field or method in that error.
    target.legalNotice = Utils.findRequiredViewAsType(source, R.id.mapLegalNotice, "field 'legalNotice'", TextView.class);
    target.serviceView = Utils.findRequiredView(source, R.id.serviceButton, "field 'serviceView'");
    view = Utils.findRequiredView(source, R.id.selectedTrackerPanelData, "method 'onStatePanelClick'");
    viewSelectedTrackerPanelData = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatePanelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mapTypeSelectButton, "method 'showMapTypeMenu'");
    viewMapTypeSelectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view goes along to the handler, unlike onStatePanelClick, which takes none.
        target.showMapTypeMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trackerTypeSelectButton, "method 'showTrackerTypeMenu'");
    viewTrackerTypeSelectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTrackerTypeMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.currentStatus, "method 'onStatusClick'");
    viewCurrentStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatusClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of touching fields
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.legalNotice = null;
    target.serviceView = null;

    // The listeners capture target, so removing them stops the views from holding on to the
    // activity.
    viewSelectedTrackerPanelData.setOnClickListener(null);
    viewSelectedTrackerPanelData = null;
    viewMapTypeSelectButton.setOnClickListener(null);
    viewMapTypeSelectButton = null;
    viewTrackerTypeSelectButton.setOnClickListener(null);
    viewTrackerTypeSelectButton = null;
    viewCurrentStatus.setOnClickListener(null);
    viewCurrentStatus = null;
  }
}
