/*
 * Binds OutputsCard's output list and update-time text to views looked up by id under a root view,
 * and nulls them on unbind.
 */
package com.elralix.android.client.app.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.linearlistview.LinearListView;

import io.lacak.live.R;

public class OutputsCard_ViewBinding implements Unbinder {
  private OutputsCard target;

  public OutputsCard_ViewBinding(OutputsCard target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.outputList, "field 'list'", LinearListView.class);
    target.updatedTimeText = Utils.findRequiredViewAsType(source, R.id.updatedTimeText, "field 'updatedTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    OutputsCard target = this.target;
    // Calling unbind a second time throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.updatedTimeText = null;
  }
}
