/*
 * Looks up the checkpoint RecyclerView by id in source, assigns it to RouteDetailsActivity, and
 * releases it again in unbind.
 */
package com.elralix.android.client.app.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class RouteDetailsActivity_ViewBinding implements Unbinder {
  private RouteDetailsActivity target;

  public RouteDetailsActivity_ViewBinding(RouteDetailsActivity target, View source) {
    this.target = target;

    // Fails with the field name in the message if the view is missing or is not a RecyclerView.
    target.checkpointListView = Utils.findRequiredViewAsType(source, R.id.checkpointList, "field 'checkpointListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RouteDetailsActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkpointListView = null;
  }
}
