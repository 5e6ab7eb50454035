package com.elralix.android.client.app.api;

import app.core.ResponseCallback;

/**
 * Response callback with an extra onComplete hook.
 */
public interface ResponseListener<T> extends ResponseCallback<T> {

  void onComplete();
}
