/*
 * Binds TrackerDetailsActivity's detailsList field to the staggered card grid with id detailsList
 * in the given view, and unbind sets it back to null. A second unbind throws
 * IllegalStateException, because the first one clears target.
 */
package com.elralix.android.client.app;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

import it.gmariotti.cardslib.library.extra.staggeredgrid.view.CardGridStaggeredView;

public class TrackerDetailsActivity_ViewBinding implements Unbinder {
  private TrackerDetailsActivity target;

  public TrackerDetailsActivity_ViewBinding(TrackerDetailsActivity target, View source) {
    this.target = target;

    target.detailsList = Utils.findRequiredViewAsType(source, R.id.detailsList, "field 'detailsList'", CardGridStaggeredView.class);
  }

  @Override
  public void unbind() {
    TrackerDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailsList = null;
  }
}
