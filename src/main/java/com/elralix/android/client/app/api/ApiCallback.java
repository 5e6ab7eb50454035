/*
 * Receives the outcome of an API request and routes it through overridable hooks for success,
 * network failure, server API errors and other exceptions. Each public entry point first calls
 * onRequestFinish, and each failure path then calls onRequestFailure before its specific handling.
 * Messages appear as long toasts. Identical text is suppressed for two seconds through static
 * state shared by all callbacks.
 */
package com.elralix.android.client.app.api;

import app.core.PrefsStore;

import android.app.Activity;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.elralix.android.client.app.AuthenticatedActivity;

import io.lacak.live.R;

public abstract class ApiCallback<T> {

  /**
   * These fields are static, so the duplicate-toast check spans every callback instance in the
   * process.
   */
  private static String lastToastText = "";
  private static long lastToastTime;

  protected final Activity ctx;

  protected final PrefsStore preferenceStorage;

  protected ApiCallback(Activity ctx) {
    this.ctx = ctx;
    this.preferenceStorage = new PrefsStore(ctx);
  }

  public void onRequestAggregated() {
  }

  public final void onNetworkFailure() {
    onRequestFinish();
    onRequestFailure();
    onNetworkUnavailable();
  }

  public void onRequestNotFound() {
  }

  public final void onApiError(ApiErrorException apiErrorException) {
    onRequestFinish();
    onRequestFailure();
    // If a subclass returns true here, the generic handling below is skipped; the finish and
    // failure hooks have already run.
    if (handleError(apiErrorException.getError())) return;

    final int code = apiErrorException.getError().code;
    switch (code) {
      // Session errors: drop the stored session and return to launch
      case 4:
      case 3: {
        onSessionNotFound();
        preferenceStorage.setSessionHash(null);
        if (ctx instanceof AuthenticatedActivity) {
          ((AuthenticatedActivity) ctx).goToLaunch();
        }
        break;
      }
      default: {
        // A code missing from ApiErrorCodes, such as 2, yields the unidentified-error string
        // followed by " 2: " and the server description. A mapped code shows its resource string
        // instead.
        final Integer messageId = ApiErrorCodes.errorMessages.get(code);
        if (messageId == null) {
          showSuppressableToast(ctx.getString(R.string.error_unidentified) +
              " " + code + ": " + apiErrorException.getError().description);
        } else {
          showToast(messageId);
        }
        break;
      }
    }
  }

  protected boolean handleError(ApiError error) {
    return false;
  }

  public final void onException(Exception e) {
    onRequestFinish();
    onRequestFailure();
    // Mapping failures, thrown directly or wrapped one level deep as the cause, get a fixed
    // message. The null check avoids calling getCause on a null exception, which then goes to
    // onUnknownException.
    if (e instanceof JsonMappingException || (e != null && e.getCause() instanceof JsonMappingException)) {
      Toast.makeText(ctx, "Invalid data received. Please contact tech support.", Toast.LENGTH_LONG).show();
    } else {
      onUnknownException(e);
    }
  }

  protected void onUnknownException(Exception e) {
  }

  protected void onSessionNotFound() {
    showToast(ctx.getString(R.string.error_session_invalid_or_expired));
  }

  protected void onNetworkUnavailable() {
    showToast(R.string.request_failed_network_not_available);
  }

  public final void onRequestSuccess(T t) {
    onRequestFinish();
    onSuccess(t);
  }

  protected void onRequestFinish() {
    // Do nothing
  }

  protected void onRequestFailure() {
    // Do nothing
  }

  protected void showToast(int textId) {
    showSuppressableToast(ctx.getString(textId));
  }

  // Skips the toast while toasts are blocked
  protected void showSuppressableToast(CharSequence text) {
    if (isToastBlocked()) return;

    showToast(text);
  }

  // The same text is not shown again within two seconds
  protected void showToast(CharSequence text) {
    final long currentTime = System.currentTimeMillis();
    // Example: the same text at t=1000 and t=2500 is shown once; at t=3000 the difference is 2000,
    // not under 2000, so it shows again.
    if (text.toString().equals(lastToastText) && currentTime - lastToastTime < 2000) {
      return;
    }
    Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
    lastToastText = text.toString();
    lastToastTime = currentTime;
  }

  protected boolean isToastBlocked() {
    return false;
  }

  protected abstract void onSuccess(T t);
}
