/*
 * Hosts the login flow in a single activity. On first creation it adds LoginFragment under the tag
 * "login" and passes it the SETTINGS_APPLIED flag from the launching intent. The signup and help
 * screens are added over it on the back stack, and QR scanner results are forwarded to it.
 * Overlapping loads from the fragments share one progress dialog, counted through setLoading and
 * onLoadingStopped. A login state change starts LaunchActivity with RESULT_OK and finishes this
 * activity.
 */
package com.elralix.android.client.app.login

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.Window
import com.elralix.android.client.app.LaunchActivity
import com.elralix.android.client.app.activity.PermissionAwareActivity
import com.google.zxing.integration.android.IntentIntegrator
import io.lacak.live.R

class LoginActivity : PermissionAwareActivity(),
        LoginFragment.LoginFragmentListener,
        OnLoadingListener,
        OnLoginHelpSuccessListener,
        LoginStateListener {

    /**
     * Set only in onDestroy and returned by the isDestroyed override, so callers see true once
     * destruction has run.
     */
    private var destroyed = false
    /**
     * Counts setLoading(true) calls not yet matched by onLoadingStopped. For example, two requests
     * start (2), the first ends (1) and the dialog stays, then the second ends (0) and the dialog
     * is dismissed.
     */
    private var loadingCount: Int = 0

    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content is added, so this comes ahead of
        // the fragment transaction.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // After recreation the fragment manager restores the "login" fragment itself, so adding it
        // again here would stack a duplicate.
        if (savedInstanceState == null) {
            val loginFragment = LoginFragment()
            val loginExtras = Bundle()
            val intent = getIntent()
            loginExtras.putBoolean("SETTINGS_APPLIED", intent.getBooleanExtra("SETTINGS_APPLIED", false))

            loginFragment.setArguments(loginExtras)
            // The "login" tag is what getLoginFragment looks up later.
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, loginFragment, "login")
                    .commit()
        }
    }

    /**
     * When the running activity gets a new intent, the existing fragment shows the notice; no new
     * fragment is created.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val extras = intent.getExtras()
            if (extras != null) {
                if (extras.getBoolean("SETTINGS_APPLIED")) {
                    notifySettingsApplied()
                }
            }
        }
    }

    private fun getLoginFragment(): LoginFragment? {
        // Yields null when no fragment has the tag, so callers use safe calls.
        return supportFragmentManager.findFragmentByTag("login") as LoginFragment?
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing is dismissed so it does not outlive the activity's window.
        progressDialog?.dismiss()

        destroyed = true
    }

    override fun isDestroyed(): Boolean = destroyed

    /**
     * Synchronized together with onLoadingStopped, so the count and the dialog reference change as
     * one step. A false argument changes nothing; dismissal happens only through onLoadingStopped.
     */
    @Synchronized
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingCount++

            if (progressDialog == null) {
                // The dialog is indeterminate and not cancelable, so Back cannot dismiss it while
                // requests run.
                progressDialog = ProgressDialog.show(this, null,
                        getString(R.string.loading_progress_dialog_text), true, false)
            } else {
                progressDialog?.show()
            }
        }
    }

    @Synchronized
    override fun onLoadingStopped() {
        // The guard keeps an unmatched stop from driving the count below zero.
        if (loadingCount > 0)
            loadingCount--

        if (loadingCount == 0 && progressDialog != null) {
            progressDialog?.dismiss()
            // Clearing the reference makes the next setLoading(true) build a fresh dialog.
            progressDialog = null
        }
    }

    override fun openSignup(username: String, password: String) {
        // The fragment is added over the login form rather than replacing it, and goes on the back
        // stack, so Back returns to the filled-in form.
        supportFragmentManager.beginTransaction()
                .add(android.R.id.content, SignupFragment.newInstance(username, password))
                .addToBackStack(null)
                .commit()
    }

    override fun openLoginHelp() {
        supportFragmentManager.beginTransaction()
                .add(android.R.id.content, LoginHelpFragment())
                .addToBackStack(null)
                .commit()
    }

    override fun onLoginStateChanged() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        startActivity(Intent(this, LaunchActivity::class.java))
        finish()
    }

    override fun onHelpSuccess() {
        // Removes the help fragment that openLoginHelp pushed onto the back stack.
        supportFragmentManager.popBackStack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code of the QR code scanner
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            // Nothing happens if the login fragment is absent.
            getLoginFragment()?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Also called from onNewIntent.
     */
    fun notifySettingsApplied() {
        getLoginFragment()?.showSettingsApplied()
    }
}
