/*
 * Wires and releases the three shared row views of BaseCheckpointItemViewHolder. The constructor
 * looks each one up by id in source and assigns it to the holder's field, and unbind sets those
 * fields back to null.
 */
package com.elralix.android.client.app.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class BaseCheckpointItemViewHolder_ViewBinding implements Unbinder {
  private BaseCheckpointItemViewHolder target;

  public BaseCheckpointItemViewHolder_ViewBinding(BaseCheckpointItemViewHolder target,
      View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup throw with the quoted field
    // description in the message.
    target.taskName = Utils.findRequiredViewAsType(source, R.id.taskName, "field 'taskName'", TextView.class);
    target.taskPeriod = Utils.findRequiredViewAsType(source, R.id.taskPeriod, "field 'taskPeriod'", TextView.class);
    target.taskStatusIcon = Utils.findRequiredViewAsType(source, R.id.statusIcon, "field 'taskStatusIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseCheckpointItemViewHolder target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskName = null;
    target.taskPeriod = null;
    target.taskStatusIcon = null;
  }
}
