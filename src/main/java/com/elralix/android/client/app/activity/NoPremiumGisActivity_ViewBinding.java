/*
 * Binds the text view and puts a debounced click listener on the exit button that calls
 * onExitClick; unbind detaches that listener and clears both references.
 */
package com.elralix.android.client.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class NoPremiumGisActivity_ViewBinding implements Unbinder {
  private NoPremiumGisActivity target;

  private View exitButton;

  public NoPremiumGisActivity_ViewBinding(final NoPremiumGisActivity target, View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.noPremiumGisText, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exitButton, "method 'onExitClick'");
    exitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onExitClick();
      }
    });
  }

  @Override
  public void unbind() {
    NoPremiumGisActivity target = this.target;
    // Throws if called again after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;

    // The listener holds the activity, so removing it drops that reference from the button.
    exitButton.setOnClickListener(null);
    exitButton = null;

    this.target = null;
  }
}
