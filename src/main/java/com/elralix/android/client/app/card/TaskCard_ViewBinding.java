package com.elralix.android.client.app.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

/**
 * Binds the ten view fields of a TaskCard to children of the given view. Every lookup is required,
 * so a layout missing any of these ids fails here in the constructor instead of later when the
 * card uses the field.
 */
public class TaskCard_ViewBinding implements Unbinder {
  private TaskCard target;

  public TaskCard_ViewBinding(TaskCard target, View source) {
    this.target = target;

    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    target.employeeNameTextView = Utils.findRequiredViewAsType(source, R.id.employeeNameText, "field 'employeeNameTextView'", TextView.class);
    target.assignedTextView = Utils.findRequiredViewAsType(source, R.id.assignedText, "field 'assignedTextView'", TextView.class);
    target.doneTextView = Utils.findRequiredViewAsType(source, R.id.doneText, "field 'doneTextView'", TextView.class);
    target.failedTextView = Utils.findRequiredViewAsType(source, R.id.failedText, "field 'failedTextView'", TextView.class);
    target.delayedTextView = Utils.findRequiredViewAsType(source, R.id.delayedText, "field 'delayedTextView'", TextView.class);
    target.totalTextView = Utils.findRequiredViewAsType(source, R.id.totalText, "field 'totalTextView'", TextView.class);
    target.durationTimeTextView = Utils.findRequiredViewAsType(source, R.id.durationTimeText, "field 'durationTimeTextView'", TextView.class);
    target.delayedTimeTextView = Utils.findRequiredViewAsType(source, R.id.delayedTimeText, "field 'delayedTimeTextView'", TextView.class);
    target.updatedTimeText = Utils.findRequiredViewAsType(source, R.id.updatedTimeText, "field 'updatedTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Unbind runs only once. The target is cleared first, so a second call throws. Every field is
    // then set to null so the card holds no reference to the detached views.
    TaskCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImageView = null;
    target.employeeNameTextView = null;
    target.assignedTextView = null;
    target.doneTextView = null;
    target.failedTextView = null;
    target.delayedTextView = null;
    target.totalTextView = null;
    target.durationTimeTextView = null;
    target.delayedTimeTextView = null;
    target.updatedTimeText = null;
  }
}
