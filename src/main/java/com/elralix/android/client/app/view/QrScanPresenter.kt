/*
 * Sets up login from a QR code. A click asks for camera permission and launches the ZXing scanner,
 * and handleScanResult loads the scanned URL into a WebView created in code. The page is expected
 * to call setup() on the JavaScript bridge with JSON, which is written to PrefsStore before the
 * activity is notified. MonitoringWebViewClient tracks page starts, redirects, errors and its own
 * load timeout. The presenter-level timeoutRunnable, posted in onPageFinished, reports failure if
 * setup() never arrives, and destroyWebView is the shared teardown that cancels it.
 */
package com.elralix.android.client.app.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import app.core.Logger
import app.core.PermissionManager
import app.core.PrefsStore

import butterknife.BindView
import butterknife.OnClick

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.zxing.integration.android.IntentIntegrator
import com.elralix.android.client.app.activity.QRcodeScanActivity
import com.elralix.android.client.app.entity.SettingsEntity
import com.elralix.android.client.app.login.LoginActivity

import io.lacak.live.R

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class QrScanPresenter(val activity: LoginActivity, val settings: PrefsStore?) {

    @BindView(R.id.scanQrButton)
    lateinit var scanQrButton: View

    /**
     * Bound to the looper of the thread that builds the presenter. JsBridge uses it to leave the
     * WebView's JavaScript thread, and onPageFinished uses it to post the setup timeout.
     */
    private val handler = Handler()
    private var webView: WebView? = null

    /**
     * Fires MonitorConfig.timeoutMillis (8000 ms) after a page finishes, unless destroyWebView
     * removes it first, which happens when setup() runs.
     */
    private val timeoutRunnable = Runnable {
        Toast.makeText(activity, R.string.error_failed_to_read_qr, Toast.LENGTH_LONG).show()
        destroyWebView()
    }

    /**
     * scanQrButton is lateinit, so call this only after the view binding has run. Devices below
     * API 19 get no scan button.
     */
    public fun hideScanButtonIfUnsupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            scanQrButton.visibility = View.GONE
        }
    }

    @OnClick(R.id.scanQrButton)
    fun onScanQRClick() {
        // onRationale proceeds at once, so the request continues without first showing an
        // explanation.
        PermissionManager.getInstance().requestPermissions(object : PermissionManager.Callback {
            override fun onRationale(request: PermissionManager.Request, vararg permissions: String) {
                request.proceed()
            }

            override fun onResult(resultSet: PermissionManager.Result) {
                if (resultSet.isGranted(Manifest.permission.CAMERA)) {
                    launchScanner()
                } else if (resultSet.shouldShowRationale(Manifest.permission.CAMERA)) {
                    activity.showSnackbarWithSettings(R.string.camera_permission_required)
                } else {
                    activity.showPermissionDeniedMessage()
                }
            }
        }, Manifest.permission.CAMERA)
    }

    private fun launchScanner() {
        val integrator = IntentIntegrator(activity)
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
        integrator.setCaptureActivity(QRcodeScanActivity::class.java)
        integrator.setBeepEnabled(false)
        integrator.setPrompt(activity.getString(R.string.scan_qr_code_description))
        integrator.initiateScan()
    }

    /**
     * parseActivityResult returns null for request codes that are not the scanner's, and contents
     * is null when the scan was cancelled. Any activity result can therefore be passed here.
     */
    public fun handleScanResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null && scanResult.contents != null) {
            val url = scanResult.contents
            loadScannedUrl(url)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface")
    private fun loadScannedUrl(url: String) {
        if (!isNetworkAvailable()) {
            Toast.makeText(activity, R.string.network_not_available, Toast.LENGTH_LONG).show()
            return
        }
        if (!Uri.parse(url).pathSegments.firstOrNull().equals(MonitorConfig.monitorPath, true)) {
            Toast.makeText(activity, R.string.error_failed_to_read_qr, Toast.LENGTH_LONG).show()
            return
        }

        // The loading state is cleared only in destroyWebView, which is reached from setup() or
        // from the presenter timeout.
        activity.setLoading(true)

        webView = WebView(activity)
        webView?.webChromeClient = WebChromeClient()
        webView?.webViewClient = MonitoringWebViewClient()
        val webSettings = webView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.domStorageEnabled = true

        // The page reaches this object as androidSetupMonitorCallback, which works only because
        // JavaScript is enabled above.
        webView?.addJavascriptInterface(JsBridge(), "androidSetupMonitorCallback")

        webView?.loadUrl(url)
    }

    private inner class JsBridge {
        @JavascriptInterface
        fun setup(json: String) {
            // An empty payload counts as a failed page, and the WebView is torn down at once.
            if (TextUtils.isEmpty(json)) {
                handler.post {
                    Toast.makeText(activity, R.string.error_webpage_loading, Toast.LENGTH_LONG).show()
                    destroyWebView()
                }
                return
            }

            handler.post(Runnable {
                try {
                    // JSON fields left null keep their stored values. If the settings store is
                    // null, all three values are dropped, but the activity is still notified.
                    val settingsEntity = ObjectMapper().readValue(json, SettingsEntity::class.java)

                    if (settingsEntity.dealer != null) {
                        settings?.dealerId = settingsEntity.dealer!!
                    }

                    if (settingsEntity.domain != null) {
                        settings?.uiDomain = settingsEntity.domain!!
                    }

                    if (settingsEntity.api != null) {
                        settings?.apiUrl = settingsEntity.api!!
                    }

                    activity.notifySettingsApplied()
                } catch (e: JsonProcessingException) {
                    Toast.makeText(activity, R.string.error_webpage_loading, Toast.LENGTH_LONG).show()
                } finally {
                    destroyWebView()
                }
            })
        }
    }

    /**
     * activeNetworkInfo is null when there is no default network, and a network that is still
     * connecting counts as available.
     */
    public fun isNetworkAvailable(): Boolean {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    /**
     * Shared teardown for success, parse failure, an empty payload and the timeout. It frees the
     * WebView, ends the loading state and removes the pending setup timeout.
     */
    private fun destroyWebView() {
        webView?.destroy()
        webView = null
        activity.onLoadingStopped()
        handler.removeCallbacks(timeoutRunnable)
    }

    /**
     * Tracks one page load at a time through currentUrl, where null means idle. URLs are compared
     * by prefix after trailing slashes are stripped.
     */
    public inner class MonitoringWebViewClient : WebViewClient() {
        /**
         * This 10-second load timeout is separate from the presenter's 8-second setup timeout and
         * is posted on the WebView itself.
         */
        private val timeoutMillis = TimeUnit.SECONDS.toMillis(10)
        private var currentUrl: String? = null
        private var pageFinished: Boolean = false
        private var loadStartTime: Long = 0
        private var errorReported: Boolean = false
        private var failingUrl: String? = null
        private var webViewRef: WeakReference<WebView>? = null

        /**
         * Inside this class, this runnable shadows the presenter's timeoutRunnable. It stops a
         * load still unfinished after 10 s and marks it finished, so later callbacks ignore that
         * load.
         */
        private val timeoutRunnable: Runnable = Runnable {
            if (!pageFinished && currentUrl != null) {
                Logger.warn("Web page loading timeout: " + currentUrl)
                currentUrl = null
                pageFinished = true
                webViewRef?.get()?.stopLoading()
                Toast.makeText(activity, activity.getString(R.string.error_webpage_loading), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * An error during a tracked load is flagged for onPageFinished. An error that arrives
         * while nothing is tracked stores its URL, so the matching onPageStarted can finish that
         * load at once with the error.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, url: String) {
            if (currentUrl != null && !errorReported) {
                Logger.warn("onReceivedError: " + errorCode + ", " + description)
                errorReported = true
            } else {
                failingUrl = stripTrailingSlashes(url)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val target = stripTrailingSlashes(url)
            // A URL outside the tracked one, seen while a load is still running, is treated as a
            // redirect and tracking restarts on it. Returning false lets the WebView load the URL
            // itself.
            if (!urlMatches(target, currentUrl) && !pageFinished) {
                Logger.debug("shouldOverrideUrlLoading: $target")
                Toast.makeText(activity, "Redirect detected :" + target, Toast.LENGTH_SHORT).show()
                // if redirect detected, set showing url to current redirect url and wait for page start
                currentUrl = null
                onPageStarted(view, target, null)
            }
            return false
        }

        override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
            val target = stripTrailingSlashes(url)
            // If the error came before the start, this URL is marked as failed and finished
            // immediately, which shows the error toast.
            if (urlMatches(target, failingUrl)) {
                currentUrl = target
                errorReported = true
                pageFinished = false
                onPageFinished(view, target)
            }
            // Tracking starts only when idle, so repeated starts for the same load do not reset
            // the timer. The WeakReference lets the timeout stop loading without holding on to the
            // view.
            if (currentUrl == null) {
                Logger.debug("onPageStarted: " + target)
                currentUrl = target
                errorReported = false
                pageFinished = false
                loadStartTime = System.currentTimeMillis()
                view.removeCallbacks(timeoutRunnable)
                view.postDelayed(timeoutRunnable, timeoutMillis)
                webViewRef = WeakReference<WebView>(view)
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            Logger.debug("onPageFinished: " + url)
            val target = stripTrailingSlashes(url)
            // reports a failed scan unless setup() is called by the page in time
            handler.postDelayed(this@QrScanPresenter.timeoutRunnable, MonitorConfig.timeoutMillis)
            if (urlMatches(target, currentUrl) && !pageFinished) {
                pageFinished = true
                view.removeCallbacks(timeoutRunnable)
                val timeElapsed = System.currentTimeMillis() - loadStartTime
                if (!errorReported) {
                    Logger.debug("Web page loading success: " + timeElapsed + ":" + currentUrl)
                } else {
                    Toast.makeText(activity, activity.getString(R.string.error_webpage_loading), Toast.LENGTH_SHORT).show()
                }
                currentUrl = null
                failingUrl = null
            } else if (currentUrl == null) {
                view.webViewClient = MonitoringWebViewClient()
                pageFinished = true
            }
        }

        private fun stripTrailingSlashes(url: String): String {
            var target = url
            while (target.endsWith("/")) {
                target = target.substring(0, target.length - 1)
            }
            return target
        }

        private fun urlMatches(target: String?, current: String?): Boolean {
            return target != null && current != null && target.startsWith(current)
        }
    }
}
