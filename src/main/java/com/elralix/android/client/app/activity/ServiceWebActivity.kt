/*
 * Shows the page given in the "URL" extra in a WebView, with an up button that acts as back.
 * Before loading, it checks connectivity. When offline, it shows a non-cancelable dialog whose
 * Retry button repeats the check without closing the dialog. The offlineDialog field doubles as
 * the guard against stacking dialogs.
 */
package com.elralix.android.client.app.activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import butterknife.BindView
import butterknife.ButterKnife
import io.lacak.live.R

class ServiceWebActivity : AppCompatActivity() {
    @BindView(R.id.contentWebView)
    lateinit var webView: WebView

    /**
     * True once loadUrl has been called in this instance; loadOrShowOffline uses it to choose
     * whether to recreate the activity after a retry succeeds.
     */
    private var urlLoaded: Boolean = false
    /**
     * Non-null while the offline dialog is up; set back to null only when a retry finds a network.
     */
    private var offlineDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        ButterKnife.bind(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        webView.webChromeClient = WebChromeClient()
        loadOrShowOffline()
    }

    /**
     * On a successful retry with the page never loaded, the activity is recreated. loadUrl still
     * runs on this instance before the recreation takes effect.
     */
    private fun loadOrShowOffline() {
        if (isNetworkAvailable) {
            if (offlineDialog != null) {
                offlineDialog?.dismiss()
                offlineDialog = null

                if (!urlLoaded) {
                    recreate()
                }
            }

            // The "URL" extra is required; if it is missing, the non-null assertion throws.
            webView.loadUrl(intent.getStringExtra("URL")!!)
            urlLoaded = true
        } else {
            showOfflineDialog()
        }
    }

    /**
     * Returns at once while a dialog is showing, so a failed Retry leaves the same dialog up
     * instead of adding a second one.
     */
    protected fun showOfflineDialog() {
        if (offlineDialog != null) {
            return
        }

        val builder = AlertDialog.Builder(this)
        // Back cannot dismiss the dialog; Cancel finishes the activity.
        builder.setMessage(getText(R.string.network_not_available)).setCancelable(false)
                .setPositiveButton(R.string.retry_button, NoOpClickListener)
                .setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { dialog, which -> finish() })
        offlineDialog = builder.create()
        offlineDialog?.show()
        // The retry button gets its own listener so that the dialog stays open while retrying
        val button = offlineDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
        if (button != null) {
            button.setOnClickListener { loadOrShowOffline() }
        }
    }

    private val isNetworkAvailable: Boolean
        get() {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Counts a network that is still connecting as available.
            return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnectedOrConnecting
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }
}
