/*
 * Looks up ServiceWebActivity's web view by id from the given root and fails if it is absent or
 * not a WebView. unbind clears the field, and a second unbind throws.
 */
package com.elralix.android.client.app.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public final class ServiceWebActivity_ViewBinding implements Unbinder {
  private ServiceWebActivity target;

  public ServiceWebActivity_ViewBinding(ServiceWebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.contentWebView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ServiceWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
