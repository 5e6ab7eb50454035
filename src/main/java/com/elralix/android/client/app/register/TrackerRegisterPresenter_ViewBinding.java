/*
 * Connects a TrackerRegisterPresenter to its layout. The constructor runs the parent binding, then
 * looks up each view by id, stores it in the presenter's fields and attaches debounced click
 * listeners that call registerWeb, photoImei, registerApp and registerHardware. Clickable views
 * are also kept here so unbind can detach their listeners. unbind may run only once; it nulls the
 * presenter's fields, removes the listeners and then lets the parent unbind.
 */
package com.elralix.android.client.app.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class TrackerRegisterPresenter_ViewBinding extends AbstractAppRegisterPresenter_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private TrackerRegisterPresenter target;

  private View webButtonView;

  private View photoButtonView;

  private View appButtonView;

  private View hardwareButtonView;

  public TrackerRegisterPresenter_ViewBinding(final TrackerRegisterPresenter target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the AsType variant also
    // checks the view's class; the description string names the field in that error.
    target.tabContainer = Utils.findRequiredView(source, R.id.tabContainer, "field 'tabContainer'");
    target.tabHost = Utils.findRequiredViewAsType(source, R.id.registerTabs, "field 'tabHost'", TabHost.class);
    target.appDescription = Utils.findRequiredViewAsType(source, R.id.trackerRegisterAppDescription, "field 'appDescription'", TextView.class);
    target.trackerRegisterAppName = Utils.findRequiredViewAsType(source, R.id.trackerRegisterAppName, "field 'trackerRegisterAppName'", EditText.class);
    target.trackerRegisterHardwareName = Utils.findRequiredViewAsType(source, R.id.trackerRegisterHardwareName, "field 'trackerRegisterHardwareName'", EditText.class);
    target.trackerRegisterHardwareImei = Utils.findRequiredViewAsType(source, R.id.trackerRegisterHardwareImei, "field 'trackerRegisterHardwareImei'", EditText.class);
    // The web button is looked up once and serves both as a field and as the click target for
    // registerWeb.
    view = Utils.findRequiredView(source, R.id.trackerRegisterWebButton, "field 'trackerRegisterWebButton' and method 'registerWeb'");
    target.trackerRegisterWebButton = view;
    webButtonView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after a handled one, so a
    // double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.photoButton, "method 'photoImei'");
    photoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoImei();
      }
    });
    view = Utils.findRequiredView(source, R.id.trackerRegisterAppButton, "method 'registerApp'");
    appButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.trackerRegisterHardwareButton, "method 'registerHardware'");
    hardwareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerHardware();
      }
    });
  }

  @Override
  public void unbind() {
    TrackerRegisterPresenter target = this.target;
    // A second unbind fails at once instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabContainer = null;
    target.tabHost = null;
    target.appDescription = null;
    target.trackerRegisterAppName = null;
    target.trackerRegisterHardwareName = null;
    target.trackerRegisterHardwareImei = null;
    target.trackerRegisterWebButton = null;

    webButtonView.setOnClickListener(null);
    webButtonView = null;
    photoButtonView.setOnClickListener(null);
    photoButtonView = null;
    appButtonView.setOnClickListener(null);
    appButtonView = null;
    hardwareButtonView.setOnClickListener(null);
    hardwareButtonView = null;

    // The parent is unbound last, after this level's own references are cleared.
    super.unbind();
  }
}
