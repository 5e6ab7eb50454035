/*
 * A RoboSpice pending-request listener that also gets a completion callback.
 */
package com.elralix.android.client.app.api;

import com.octo.android.robospice.request.listener.PendingRequestListener;

public interface ResponseListener<T> extends PendingRequestListener<T> {

  void onComplete();
}
