/*
 * Generated binding that stores QrScanPresenter's scan button and routes its debounced clicks to
 * onScanQRClick. unbind clears the field and detaches the listener.
 */
package com.elralix.android.client.app.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lacak.live.R;

public final class QrScanPresenter_ViewBinding implements Unbinder {
  private QrScanPresenter target;

  /**
   * Kept separately from target.scanQrButton so that unbind can still remove the click listener
   * after the target reference is dropped.
   */
  private View scanQrButtonView;

  public QrScanPresenter_ViewBinding(final QrScanPresenter target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.scanQrButton, "field 'scanQrButton' and method 'onScanQRClick'");
    target.scanQrButton = view;
    scanQrButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap starts one scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanQRClick();
      }
    });
  }

  @Override
  public void unbind() {
    QrScanPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanQrButton = null;

    scanQrButtonView.setOnClickListener(null);
    scanQrButtonView = null;
  }
}
