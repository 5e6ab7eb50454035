/*
 * Adds to the base binding a click route from the register button to inviteResend; the base class
 * binds that button only as a field.
 */
package com.elralix.android.client.app.register;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class InviteResendPresenter_ViewBinding extends AbstractAppRegisterPresenter_ViewBinding {
  private InviteResendPresenter target;

  private View inviteResendView;

  public InviteResendPresenter_ViewBinding(final InviteResendPresenter target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // This is the same button view that the base binding stores in trackerRegisterAppButton.
    view = Utils.findRequiredView(source, R.id.trackerRegisterAppButton, "method 'inviteResend'");
    inviteResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.inviteResend();
      }
    });
  }

  @Override
  public void unbind() {
    // This binding's own fields are cleared before super.unbind, which then clears the base fields
    // and the pick contact listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    inviteResendView.setOnClickListener(null);
    inviteResendView = null;

    super.unbind();
  }
}
