/*
 * Binding for the route header row. After the base binding fills name, period and status icon, it
 * looks up the description text and its layout, the status label, the employee and tracker names,
 * and the round avatar image. unbind nulls these six fields and then lets the base class clear the
 * shared ones.
 */
package com.elralix.android.client.app.task;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.lacak.live.R;

public class CheckpointListAdapter$RouteDetailsViewHolder_ViewBinding extends BaseCheckpointItemViewHolder_ViewBinding {
  private CheckpointListAdapter.RouteDetailsViewHolder target;

  public CheckpointListAdapter$RouteDetailsViewHolder_ViewBinding(
      CheckpointListAdapter.RouteDetailsViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Both the description text and its enclosing layout are needed, because the holder hides the
    // whole layout when the route has no description.
    target.routeDescription = Utils.findRequiredViewAsType(source, R.id.taskDescription, "field 'routeDescription'", TextView.class);
    target.descriptionLayout = Utils.findRequiredViewAsType(source, R.id.taskDescriptionLayout, "field 'descriptionLayout'", RelativeLayout.class);
    target.taskStatus = Utils.findRequiredViewAsType(source, R.id.taskStatus, "field 'taskStatus'", TextView.class);
    target.employeeName = Utils.findRequiredViewAsType(source, R.id.employeeName, "field 'employeeName'", TextView.class);
    target.trackerName = Utils.findRequiredViewAsType(source, R.id.trackerName, "field 'trackerName'", TextView.class);
    // The avatar view must be a CircleImageView; any other view type with this id fails the
    // lookup.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    CheckpointListAdapter.RouteDetailsViewHolder target = this.target;
    // Each binding level keeps its own target, so this check guards only this class's fields; the
    // base check runs again inside super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeDescription = null;
    target.descriptionLayout = null;
    target.taskStatus = null;
    target.employeeName = null;
    target.trackerName = null;
    target.avatarImageView = null;

    super.unbind();
  }
}
