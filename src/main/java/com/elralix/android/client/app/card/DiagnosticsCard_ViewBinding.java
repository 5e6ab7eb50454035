/*
 * Butter Knife binding for DiagnosticsCard: finds the required list and time views by id and
 * stores them in the card. Missing or wrongly typed views throw.
 */
package com.elralix.android.client.app.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.linearlistview.LinearListView;

import io.lacak.live.R;

public class DiagnosticsCard_ViewBinding implements Unbinder {
  private DiagnosticsCard target;

  public DiagnosticsCard_ViewBinding(DiagnosticsCard target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.fieldList, "field 'list'", LinearListView.class);
    target.updatedTimeText = Utils.findRequiredViewAsType(source, R.id.updatedTimeText, "field 'updatedTimeText'", TextView.class);
  }

  /**
   * Works once; a second call throws because the target has already been cleared.
   */
  @Override
  public void unbind() {
    DiagnosticsCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.updatedTimeText = null;
  }
}
