/*
 * Generated binding that fills DrawerMenuItemHelper's icon and title fields from a view, failing
 * if either id is missing, and nulls them again on unbind.
 */
package com.elralix.android.client.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public final class DrawerMenuItemHelper_ViewBinding implements Unbinder {
  private DrawerMenuItemHelper target;

  public DrawerMenuItemHelper_ViewBinding(DrawerMenuItemHelper target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.navigationDrawerItemIcon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.navigationDrawerItemTitle, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    DrawerMenuItemHelper target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
  }
}
