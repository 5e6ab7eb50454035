/*
 * Binds TracksPanePresenter's views and click handlers on top of the base class bindings and
 * undoes both on unbind. The constructor calls the base binding first, resolves eight fields by
 * id, then wires the list button to listTracks and the expand layout to onExpandSettingsClick. The
 * two clicked views are kept in fields so that unbind can detach their listeners.
 */
package com.elralix.android.client.app.view.pane.tracks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elralix.android.client.app.view.pane.DailyPanePresenter_ViewBinding;

import io.lacak.live.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TracksPanePresenter_ViewBinding extends DailyPanePresenter_ViewBinding {
  private TracksPanePresenter target;

  /**
   * Holds the tracksListButton view only so that unbind can remove its click listener.
   */
  private View view2131755646;

  /**
   * Holds the expandLayout view for the same purpose.
   */
  private View view2131755639;

  public TracksPanePresenter_ViewBinding(final TracksPanePresenter target, View source) {
    // Base bindings run first, so inherited fields are set before this class's own.
    super(target, source);

    this.target = target;

    View view;
    target.trackPeriodGroup = Utils.findRequiredViewAsType(source, R.id.tracksPeriodGroup, "field 'trackPeriodGroup'", ViewGroup.class);
    target.tracksList = Utils.findRequiredViewAsType(source, R.id.tracksList, "field 'tracksList'", StickyListHeadersListView.class);
    target.settingsLayout = Utils.findRequiredViewAsType(source, R.id.settingsLayout, "field 'settingsLayout'", ViewGroup.class);
    target.settingsSplit = Utils.findRequiredViewAsType(source, R.id.settingsSplit, "field 'settingsSplit'", CheckBox.class);
    target.settingsLbs = Utils.findRequiredViewAsType(source, R.id.settingsLbs, "field 'settingsLbs'", CheckBox.class);
    target.settingsCluster = Utils.findRequiredViewAsType(source, R.id.settingsCluster, "field 'settingsCluster'", CheckBox.class);
    target.settingsFilter = Utils.findRequiredViewAsType(source, R.id.settingsFilter, "field 'settingsFilter'", CheckBox.class);
    target.expandSettings = Utils.findRequiredViewAsType(source, R.id.expandSettings, "field 'expandSettings'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tracksListButton, "method 'listTracks'");
    view2131755646 = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a rapid
    // double tap issues one list request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listTracks();
      }
    });
    view = Utils.findRequiredView(source, R.id.expandLayout, "method 'onExpandSettingsClick'");
    view2131755639 = view;
    // Same debouncing for the expand toggle, so one tap rotates the icon and flips the panel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandSettingsClick();
      }
    });
  }

  @Override
  public void unbind() {
    TracksPanePresenter target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackPeriodGroup = null;
    target.tracksList = null;
    target.settingsLayout = null;
    target.settingsSplit = null;
    target.settingsLbs = null;
    target.settingsCluster = null;
    target.settingsFilter = null;
    target.expandSettings = null;

    // Listeners are removed so these views no longer call into the presenter after unbinding.
    view2131755646.setOnClickListener(null);
    view2131755646 = null;
    view2131755639.setOnClickListener(null);
    view2131755639 = null;

    // The base binding is cleared last, after this class's fields and listeners.
    super.unbind();
  }
}
