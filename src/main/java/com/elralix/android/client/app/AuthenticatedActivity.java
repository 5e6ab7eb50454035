/*
 * Base for screens that need a signed-in session: onCreate builds the preference store and an API
 * caller tied to the activity lifecycle, and each onStart reads the stored session hash, passes it
 * to the caller, and either sends the user to the launch screen or calls the subclass's
 * onAuthenticated. Leaving the session goes through startAfterLogout, which clears the stored
 * hash, the error reporter's user id and the check-in throttle before starting the next activity
 * and finishing this one. The class also holds one error dialog and one progress dialog at a time.
 */
package com.elralix.android.client.app;

import shared.Throttle;
import app.core.ErrorReporter;
import app.core.PrefsStore;
import app.core.StringUtils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elralix.android.client.app.activity.PermissionAwareActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.SpiceApiCaller;
import com.elralix.android.client.app.api.response.SuccessResponse;
import com.elralix.android.client.app.api.user.LogoutRequest;
import com.elralix.android.client.app.login.OnLoadingListener;

import io.lacak.live.R;

public abstract class AuthenticatedActivity extends PermissionAwareActivity implements OnLoadingListener {
  /**
   * Key under which the user id is written to the error reporter; startAfterLogout sets it to 0.
   */
  protected final String userIdKey;
  protected PrefsStore sessionStorage;
  protected AlertDialog errorDialog;
  protected ProgressDialog progressDialog;
  /**
   * Created in onCreate, so getApiCaller returns null before that.
   */
  private ApiCaller apiCaller;

  public AuthenticatedActivity() {
    userIdKey = "user_id";
  }

  public final ApiCaller getApiCaller() {
    return apiCaller;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sessionStorage = new PrefsStore(this);
    apiCaller = new SpiceApiCaller();
    // Registering the caller as a lifecycle observer lets it receive this activity's lifecycle
    // events.
    getLifecycle().addObserver(apiCaller);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (errorDialog != null) {
      errorDialog.dismiss();
      errorDialog = null;
    }
  }

  @Override public void onStart() {
    super.onStart();
    String sessionHash = sessionStorage.getSessionHash();
    // Runs on every start, so a hash cleared while the activity was stopped is noticed on return
    // and leads to the launch screen.
    apiCaller.setAuthHash(sessionHash);
    if (StringUtils.isEmpty(sessionHash)) {
      goToLaunch();
    } else {
      onAuthenticated();
    }
  }

  public void goToLaunch() {
    Intent intent = new Intent(this, LaunchActivity.class);
    startAfterLogout(intent);
  }

  protected void startAfterLogout(final Intent intent) {
    // The session is cleared before the next activity starts, and finish() removes this screen so
    // Back does not return to it.
    ErrorReporter.setValue(userIdKey, 0);
    sessionStorage.setSessionHash("");
    Throttle.reset("CHECKIN");
    startActivity(intent);
    finish();
  }

  public void logout() {
    // The current hash is sent with the request; on success the hash is cleared and goToLaunch
    // clears it again through startAfterLogout.
    getApiCaller().executeRequest(new LogoutRequest(sessionStorage.getSessionHash()), new ApiCallback<SuccessResponse>(this) {
      @Override
      protected void onSuccess(SuccessResponse response) {
        handleLogoutResponse(response);
      }

      protected void handleLogoutResponse(SuccessResponse response) {
        preferenceStorage.setSessionHash("");
        AuthenticatedActivity.this.goToLaunch();
      }
    });
  }

  public void showErrorDialog(int messageId) {
    // Only one error dialog at a time; calls while it exists are ignored. Retry recreates the
    // activity and Logout finishes it, so both buttons lead to onDestroy, which clears the field.
    if (errorDialog != null) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getText(messageId))
        .setCancelable(false)
        .setNegativeButton(R.string.retry_button, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
            recreate();
          }
        });
    builder.setPositiveButton(R.string.logout_button, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        goToLaunch();
      }
    });
    errorDialog = builder.create();
    errorDialog.show();
  }

  @Override public synchronized void setLoading(boolean loading) {
    showProgressDialog(loading, R.string.loading_progress_dialog_text);
  }

  /**
   * Only shows a dialog: an existing one is kept even if messageId differs, and loading=false does
   * nothing here; dismissal goes through onLoadingStopped.
   */
  public synchronized void showProgressDialog(boolean loading, int messageId) {
    if (loading && progressDialog == null) {
      progressDialog = ProgressDialog.show(this, null, getString(messageId), true, false);
    }
  }

  @Override public synchronized void onLoadingStopped() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Override protected void onPause() {
    super.onPause();
    // Dismisses the progress dialog whenever the activity leaves the foreground.
    onLoadingStopped();
  }

  /**
   * Called from onStart only when a non-empty session hash is stored.
   */
  protected abstract void onAuthenticated();
}
