/*
 * Connects an AbstractAppRegisterPresenter to a view tree. The constructor looks up each required
 * view by id, stores it in the presenter's fields, and sends clicks on the pick contact button to
 * pickContact. unbind reverses this by clearing those fields and the listener, and it may be
 * called only once.
 */
package com.elralix.android.client.app.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class AbstractAppRegisterPresenter_ViewBinding implements Unbinder {
  private AbstractAppRegisterPresenter target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View pickContactView;

  public AbstractAppRegisterPresenter_ViewBinding(final AbstractAppRegisterPresenter target, View source) {
    this.target = target;

    View view;
    // If a view is absent, the lookup fails, and the quoted text names the field it was meant for.
    target.progressBar = Utils.findRequiredView(source, R.id.pluginsLoadingSpinner, "field 'progressBar'");
    target.trackerRegisterAppButton = Utils.findRequiredViewAsType(source, R.id.trackerRegisterAppButton, "field 'trackerRegisterAppButton'", Button.class);
    target.trackerRegisterAppPhone = Utils.findRequiredViewAsType(source, R.id.trackerRegisterAppPhone, "field 'trackerRegisterAppPhone'", EditText.class);
    target.trackerRegisterAppEmail = Utils.findRequiredViewAsType(source, R.id.trackerRegisterAppEmail, "field 'trackerRegisterAppEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pickContactButton, "method 'pickContact'");
    pickContactView = view;
    // The debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pickContact();
      }
    });
  }

  @Override
  public void unbind() {
    AbstractAppRegisterPresenter target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.trackerRegisterAppButton = null;
    target.trackerRegisterAppPhone = null;
    target.trackerRegisterAppEmail = null;

    pickContactView.setOnClickListener(null);
    pickContactView = null;
  }
}
