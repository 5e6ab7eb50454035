/*
 * Adds the counter and address views of the checkpoint row on top of the base binding: super fills
 * the shared fields first, then this class fills its own. unbind clears its own two fields before
 * delegating, so the base fields are released last.
 */
package com.elralix.android.client.app.task;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import io.lacak.live.R;

public class CheckpointListAdapter$CheckpointListItemViewHolder_ViewBinding extends BaseCheckpointItemViewHolder_ViewBinding {
  private CheckpointListAdapter.CheckpointListItemViewHolder target;

  public CheckpointListAdapter$CheckpointListItemViewHolder_ViewBinding(
      CheckpointListAdapter.CheckpointListItemViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.textViewCounter = Utils.findRequiredViewAsType(source, R.id.taskCounter, "field 'textViewCounter'", TextView.class);
    target.taskAddress = Utils.findRequiredViewAsType(source, R.id.taskAddress, "field 'taskAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckpointListAdapter.CheckpointListItemViewHolder target = this.target;
    // A repeated unbind throws here, before super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewCounter = null;
    target.taskAddress = null;

    super.unbind();
  }
}
