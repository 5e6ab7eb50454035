/*
 * Binds the success screen's text and image views and routes debounced clicks on the done button
 * to done(). unbind clears those fields, detaches the listener and may run only once.
 */
package com.elralix.android.client.app.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class TrackerRegisterSuccessActivity_ViewBinding implements Unbinder {
  private TrackerRegisterSuccessActivity target;

  private View doneButtonView;

  public TrackerRegisterSuccessActivity_ViewBinding(final TrackerRegisterSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has a different class.
    target.registerSuccessText = Utils.findRequiredViewAsType(source, R.id.registerSuccessText, "field 'registerSuccessText'", TextView.class);
    target.registerSuccessImage = Utils.findRequiredViewAsType(source, R.id.registerSuccessImage, "field 'registerSuccessImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.registerSuccessButton, "method 'done'");
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override
  public void unbind() {
    TrackerRegisterSuccessActivity target = this.target;
    // target is null after the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerSuccessText = null;
    target.registerSuccessImage = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
