/*
 * Binds the four view fields of TotalTracksInfoPresenter from an inflated layout and clears them
 * on unbind. The constructor resolves each id from the source view, and findRequiredViewAsType
 * fails, quoting the field name, if an id is absent or has the wrong type.
 */
package com.elralix.android.client.app.view.pane.tracks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class TotalTracksInfoPresenter_ViewBinding implements Unbinder {
  private TotalTracksInfoPresenter target;

  public TotalTracksInfoPresenter_ViewBinding(TotalTracksInfoPresenter target, View source) {
    this.target = target;

    target.distanceLayout = Utils.findRequiredViewAsType(source, R.id.distanceLayout, "field 'distanceLayout'", ViewGroup.class);
    target.tracksCountTextView = Utils.findRequiredViewAsType(source, R.id.totalTracks, "field 'tracksCountTextView'", TextView.class);
    target.totalTimeTextView = Utils.findRequiredViewAsType(source, R.id.totalTime, "field 'totalTimeTextView'", TextView.class);
    target.totalDistanceTextView = Utils.findRequiredViewAsType(source, R.id.totalDistance, "field 'totalDistanceTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TotalTracksInfoPresenter target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the presenter's references to the inflated views.
    target.distanceLayout = null;
    target.tracksCountTextView = null;
    target.totalTimeTextView = null;
    target.totalDistanceTextView = null;
  }
}
