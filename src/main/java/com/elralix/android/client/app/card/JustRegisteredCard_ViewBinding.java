/*
 * Connects JustRegisteredCard to its layout. It assigns the retry button, hint text and cancel
 * button fields from views found by id, and routes clicks on the two buttons to the card's
 * retryActivationButton and cancelActivationButton methods. The clicked views are kept in fields
 * so that unbind can detach their listeners later.
 */
package com.elralix.android.client.app.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class JustRegisteredCard_ViewBinding implements Unbinder {
  private JustRegisteredCard target;

  private View retryView;
  private View cancelView;

  public JustRegisteredCard_ViewBinding(final JustRegisteredCard target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.retryActivationButton, "field 'retryActivationButton' and method 'retryActivationButton'");
    target.retryActivationButton = Utils.castView(view, R.id.retryActivationButton, "field 'retryActivationButton'", TextView.class);
    retryView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap does not start the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.retryActivationButton();
      }
    });
    target.justRegisteredHint = Utils.findRequiredViewAsType(source, R.id.justRegisteredHint, "field 'justRegisteredHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancelActivationButton, "field 'cancelActivationButton' and method 'cancelActivationButton'");
    target.cancelActivationButton = view;
    cancelView = view;
    // The cancel button is bound as a plain View because only its click and visibility are used.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelActivationButton();
      }
    });
  }

  @Override
  public void unbind() {
    JustRegisteredCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.retryActivationButton = null;
    target.justRegisteredHint = null;
    target.cancelActivationButton = null;

    // The listeners are removed so these views no longer reference the card after unbinding.
    retryView.setOnClickListener(null);
    retryView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
