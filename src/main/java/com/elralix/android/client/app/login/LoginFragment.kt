/*
 * Drives the login form: the credential fields, QR scanning, and the signup, help, demo and
 * settings buttons. onAttach requires the host to implement three listener interfaces and creates
 * the preference storage. onCreateView builds the API caller and QR presenter, then fetches the UI
 * config for a stored domain, applies it to preferences and refreshes signup and demo visibility.
 * A login stores a session hash, either typed directly or returned by UserAuthRequest, and then
 * tells the host's LoginStateListener. onDetach clears the storage, so the preference-dependent
 * methods do nothing afterwards.
 */
package com.elralix.android.client.app.login

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.core.LocaleUtils
import app.core.Logger
import app.core.PrefsStore
import app.core.SettingsStore
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.elralix.android.client.app.SettingsActivity
import com.elralix.android.client.app.api.ApiCallback
import com.elralix.android.client.app.api.ApiError
import com.elralix.android.client.app.api.dealer.GetUiConfigRequest
import com.elralix.android.client.app.api.dealer.GetUiConfigResponse
import com.elralix.android.client.app.api.user.AuthResponse
import com.elralix.android.client.app.api.user.UserAuthRequest
import com.elralix.android.client.app.view.QrScanPresenter
import com.google.zxing.integration.android.IntentIntegrator
import io.lacak.live.R
import java.util.Locale

class LoginFragment : LoginFragmentBase(),
        TextView.OnEditorActionListener {

    @BindView(R.id.login_username_input) lateinit var usernameField: EditText
    @BindView(R.id.login_password_input) lateinit var passwordField: EditText
    @BindView(R.id.login_button) lateinit var loginButton: Button
    @BindView(R.id.signup_button) lateinit var signupButton: Button
    @BindView(R.id.demo_button) lateinit var demoButton: Button
    @BindView(R.id.login_help) lateinit var loginHelpButton: TextView
    @BindView(R.id.applyingSettingsDone) lateinit var applyingSettingsDoneText: View
    @BindView(R.id.registrationInfo) lateinit var registrationInfo: View
    @BindView(R.id.settingsButton) lateinit var settingsButton: View

    /**
     * Created in onCreateView and bound to the same view; onActivityResult hands scanner results
     * to it.
     */
    lateinit var qrScanPresenter: QrScanPresenter

    /**
     * Both listeners are set in onAttach, and the !! uses below rely on that having run.
     */
    private var loginSuccessListener: LoginStateListener? = null
    private var listener: LoginFragmentListener? = null
    /**
     * Filled by updateDemoButton; if either credential is empty, the demo button is hidden.
     */
    private var demoLogin: String = ""
    private var demoPassword: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.login_fragment, container, false)
        ButterKnife.bind(this, view)

        // Must run before loadUiConfig, which skips the request when apiCaller is null.
        initApiCaller()
        // The cast ties this fragment to being hosted by LoginActivity; preferenceStorage already
        // exists from onAttach.
        qrScanPresenter = QrScanPresenter(activity as LoginActivity, preferenceStorage)
        ButterKnife.bind(qrScanPresenter, view)
        qrScanPresenter.hideScanButtonIfUnsupported()

        loginButton.setOnClickListener { attemptLogin() }
        passwordField.setOnEditorActionListener(this)
        signupButton.setOnClickListener({
            val username = usernameField.text.toString()
            val password = passwordField.text.toString()
            // The typed values are passed along so the signup screen starts with them.
            listener!!.openSignup(username, password)
        })
        loginHelpButton.setOnClickListener{ listener!!.openLoginHelp() }

        // Shows state from stored preferences at once; loadUiConfig may refresh the views again
        // when the server answers.
        updateSignupVisibility()
        updateDemoButton()
        loadUiConfig()

        // Show the "settings applied" notice when opened after applying settings
        val loginArguments = arguments
        // These arguments are set by LoginActivity.onCreate.
        if (loginArguments != null) {
            if (loginArguments.getBoolean("SETTINGS_APPLIED")) {
                showSettingsApplied()
            }
        }

        return view
    }

    fun showSettingsApplied() {
        // Reloads the UI config so the views reflect the newly applied settings.
        loadUiConfig()
        applyingSettingsDoneText.visibility = View.VISIBLE
    }

    private fun loadUiConfig() {
        // A local copy lets the nullable property smart-cast.
        val preferenceStorage = preferenceStorage

        if (preferenceStorage == null) return

        val domain = preferenceStorage.getUiDomain()

        // With no domain stored, the views refresh from stored values and no request is sent.
        if (TextUtils.isEmpty(domain)) {
            refreshViews()
            return
        }

        val caller = apiCaller

        if (caller != null) {
            val uiConfigRequest = GetUiConfigRequest(domain)
            caller.executeRequest(uiConfigRequest, object : ApiCallback<GetUiConfigResponse>(getActivity()) {
                override fun onSuccess(response: GetUiConfigResponse?) {
                    handleUiConfig(response)
                }

                protected fun handleUiConfig(response : GetUiConfigResponse?) {
                    response?.dealer?.let {
                        // Inside the object expression, `this.preferenceStorage` resolves to the
                        // callback's own storage, not the fragment's field.
                        SettingsStore.applyDealer(it, this.preferenceStorage)
                    }
                    response?.settings?.let {
                        SettingsStore.applySettings(it, this.preferenceStorage)
                    }
                    refreshViews()
                }

                override fun handleError(apiError: ApiError?): Boolean {
                    // 12: the UI domain is not known to the server
                    return if (apiError?.code == 12) {
                        // Resetting the dealer to 0 and the domain to empty moves the views to the
                        // no-dealer state: signup hidden, registration info shown, and demo
                        // credentials chosen by locale. Returning true marks the error as handled.
                        this.preferenceStorage.setDealerId(0)
                        this.preferenceStorage.setUiDomain("")
                        refreshViews()
                        true
                    } else {
                        // For other errors the views still refresh from stored values before the
                        // base handling runs.
                        refreshViews()
                        super.handleError(apiError)
                    }
                }
            })
        }
    }

    private fun refreshViews() {
        updateSignupVisibility()
        updateDemoButton()
    }

    override fun onEditorAction(v: TextView, id: Int, keyEvent: KeyEvent?): Boolean {
        // IME actions arrive with a null event, and the Enter key sends both down and up. Acting
        // only on null or ACTION_DOWN and returning false for the rest fires login once per key
        // press.
        if (keyEvent == null || keyEvent.action == KeyEvent.ACTION_DOWN) {
            attemptLogin()
            return true
        }

        return false
    }

    private fun attemptLogin() {
        val username = usernameField.text.toString()
        val password = passwordField.text.toString()

        // A 32-character username with no password is a session hash from a QR code
        if(username.matches(Regex("[a-zA-Z0-9]{32}")) && password.isEmpty()) {
            storeHash(username)
            return
        }
        when {
            username.isEmpty() -> showToastRes(R.string.no_username_toast)
            password.isEmpty() -> showToastRes(R.string.no_password_toast)
            else -> performAuth(username, password, getDealerId())
        }
    }

    private fun performAuth(username: String, password: String, dealer: Int?) {
        // This raises the loading count, and LoginCallback.onRequestFinish lowers it again.
        loadingStart(true)
        apiCaller?.executeRequest(UserAuthRequest(username, password, dealer), LoginCallback())
    }

    @OnClick(R.id.demo_button)
    fun onDemoClick() {
        // The demo login sends a null dealer, unlike a typed login, which uses getDealerId.
        performAuth(demoLogin, demoPassword, null)
    }

    override fun onStart() {
        super.onStart()

        // Each start re-attaches a callback to an AuthResponse request still pending, so the
        // result is not lost. The count raised here is lowered by that callback's onRequestFinish
        // or onRequestNotFound.
        loadingStart(true)
        apiCaller?.addListenerIfPending(AuthResponse::class.java, LoginCallback())
    }

    private fun notifyLoginSuccess() {
        loginSuccessListener!!.onLoginStateChanged()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // A new storage is created on each attach, and onDetach clears it again.
        preferenceStorage = PrefsStore(activity)

        // Each missing interface throws IllegalArgumentException. LoginActivity implements all
        // three.
        if (activity is LoginFragmentListener)
            listener = activity
        else
            throw IllegalArgumentException("Activity must implement LoginFragmentListener")

        if (activity is LoginStateListener)
            loginSuccessListener = activity
        else
            throw IllegalArgumentException("Activity must implement OnLoginSuccessListener")

        if (activity is OnLoadingListener)
            loadingListener = activity
        else
            throw IllegalArgumentException("Activity must implement OnLoadingListener")
    }

    private fun updateDemoButton() {
        val preferenceStorage = preferenceStorage

        if (preferenceStorage != null) {
            val dealerId = preferenceStorage.getDealerId()
            // A stored dealer supplies its own demo credentials. Without one, they come from the
            // device locale.
            if (dealerId > 0) {
                demoLogin = preferenceStorage.getDemoLogin()
                demoPassword = preferenceStorage.getDemoPass()
            } else {
                val context = context

                if (context != null) {
                    val locale: Locale

                    // On N and later the first locale of the list is used; older versions expose a
                    // single locale.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        locale = context.resources.configuration.locales[0]
                    } else {
                        @Suppress("DEPRECATION")
                        locale = context.resources.configuration.locale
                    }

                    demoLogin = LocaleUtils.getDemoLogin(locale)
                    demoPassword = LocaleUtils.getDemoPassword(locale)
                }
            }
        }

        // When the storage or context is null, the previous demo values decide visibility.
        if (!TextUtils.isEmpty(demoLogin) && !TextUtils.isEmpty(demoPassword)) {
            demoButton.visibility = View.VISIBLE
        } else {
            demoButton.visibility = View.GONE
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Once cleared, loadUiConfig does nothing, and updateDemoButton and updateSignupVisibility
        // skip their preference lookups.
        preferenceStorage = null
    }

    @OnClick(R.id.settingsButton)
    fun onSettingsClick() {
        val intent = Intent(activity, SettingsActivity::class.java)
        // The result returns to onActivityResult under the same request code.
        startActivityForResult(intent, 111)
    }

    private fun storeHash(hash: String) {
        Logger.log("Hash received")

        preferenceStorage?.setSessionHash(hash)
        // The host then starts LaunchActivity and finishes.
        notifyLoginSuccess()
    }

    /**
     * Implemented by LoginActivity, which pushes the matching fragments onto the back stack.
     */
    interface LoginFragmentListener {
        fun openSignup(username: String, password: String)
        fun openLoginHelp()
    }

    /**
     * Inner, so it can reach the fragment's fields and helpers. A new instance is made for each
     * request and on each onStart.
     */
    private inner class LoginCallback : ApiCallback<AuthResponse>(activity) {
        override fun onSuccess(res: AuthResponse) {
            handleAuthResponse(res)
        }

        override fun handleError(error: ApiError): Boolean {
            // 102: wrong username or password
            if (error.code == 102) {
                showToast(R.string.login_invalid_credentials_toast)
                passwordField.selectAll()
                passwordField.requestFocus()
                return true
            }
            return false
        }

        override fun onUnknownException(e: Exception) {
            showToast(R.string.login_failed_unknown_toast)
        }

        override fun onRequestFinish() {
            hideLoading()
        }

        protected fun handleAuthResponse(res: AuthResponse) {
            storeHash(res.hash)
        }

        /**
         * Lowers the loading count like onRequestFinish, so the earlier increment is still
         * balanced.
         */
        override fun onRequestNotFound() {
            Logger.log("REQUEST NOT FOUND")
            hideLoading()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 111/100: settings screen reported changed settings; 49374: QR code scanner
        if(requestCode == 111) {
            if(resultCode == 100) {
                loadUiConfig()
            }
        } else if (requestCode == IntentIntegrator.REQUEST_CODE) {
            qrScanPresenter.handleScanResult(requestCode, resultCode, data)
        }
    }

    private fun updateSignupVisibility() {
        val preferenceStorage = preferenceStorage

        if (preferenceStorage != null) {
            val dealerId = preferenceStorage.getDealerId()

            if (dealerId > 0) {
                // `== true` makes a null storage count as registration not allowed.
                signupButton.visibility = if (this.preferenceStorage?.isAllowRegister() == true)
                            View.VISIBLE
                        else
                            View.GONE
                registrationInfo.visibility = View.GONE
            } else {
                signupButton.visibility = View.GONE
                registrationInfo.visibility = View.VISIBLE
            }
        }
        // The settings button is shown even when the storage is null.
        settingsButton.visibility = View.VISIBLE
    }
}
