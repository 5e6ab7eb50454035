/*
 * Binds the presenter's secondaryDrawer to the ViewFlipper with that id in the source view, using
 * ButterKnife's required-view lookup. unbind nulls that field and drops the presenter reference,
 * so a second unbind throws IllegalStateException.
 */
package com.elralix.android.client.app.view.pane;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class DailyPanePresenter_ViewBinding implements Unbinder {
  private DailyPanePresenter presenter;

  public DailyPanePresenter_ViewBinding(DailyPanePresenter presenter, View source) {
    this.presenter = presenter;
    presenter.secondaryDrawer = Utils.findRequiredViewAsType(source, R.id.secondaryDrawer, "field 'secondaryDrawer'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    DailyPanePresenter presenter = this.presenter;
    if (presenter == null) throw new IllegalStateException("Bindings already cleared.");
    this.presenter = null;

    presenter.secondaryDrawer = null;
  }
}
