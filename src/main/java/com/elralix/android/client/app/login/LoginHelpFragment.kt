/*
 * Drives the password-restore screen: it loads a captcha image, checks the typed email and
 * captcha, and sends a restore request whose RestoreCallback switches the view into an email-sent
 * state. The submit button is enabled only after a captcha id has loaded, and some restore errors
 * trigger a fresh captcha. The emailSent flag survives recreation through the saved instance
 * state. Once it is set, submitting sends nothing and instead notifies the host activity through
 * onHelpSuccess.
 */
package com.elralix.android.client.app.login

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.core.ImageLoader
import app.core.Logger
import app.core.StringUtils
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.elralix.android.client.app.api.ApiCallback
import com.elralix.android.client.app.api.ApiError
import com.elralix.android.client.app.api.captcha.CaptchaCreateRequest
import com.elralix.android.client.app.api.captcha.CaptchaCreateResponse
import com.elralix.android.client.app.api.user.password.RestoreSuccessResponse
import com.elralix.android.client.app.api.user.password.UserPasswordRestoreRequest
import io.lacak.live.R

class LoginHelpFragment : LoginFragmentBase(),
        TextView.OnEditorActionListener {

    @BindView(R.id.login_help_email_input)
    lateinit var emailField: EditText

    @BindView(R.id.login_help_captcha_input)
    lateinit var captchaField: EditText

    @BindView(R.id.login_help_submit)
    lateinit var submitButton: Button

    @BindView(R.id.login_help_instructions)
    lateinit var instructionsTextView: TextView

    @BindView(R.id.email_layout)
    lateinit var emailLayout: View

    @BindView(R.id.captcha_layout)
    lateinit var captchaLayout: View

    @BindView(R.id.captcha_image_view)
    lateinit var captchaView: ImageView

    /**
     * Assigned in onAttach, which runs before any view exists and throws if the host lacks the
     * interface, so it is set before a submit can reach it.
     */
    private lateinit var onLoginHelpSuccessListener: OnLoginHelpSuccessListener
    /**
     * Id of the captcha currently shown. It is null until the first create request succeeds and is
     * sent with the restore request to pair the typed answer with the image.
     */
    private var captchaId: String? = null
    /**
     * Once true, the form is hidden, and submit leaves the screen instead of sending again.
     */
    private var emailSent = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.login_help_fragment, container, false)
        ButterKnife.bind(this, root)
        initApiCaller()
        captchaField.setOnEditorActionListener(this)
        // Restores the flag saved in onSaveInstanceState, so a recreated fragment shows the sent
        // state instead of the form.
        if (savedInstanceState != null) {
            emailSent = savedInstanceState.getBoolean(KEY_EMAIL_SENT, false)
        }
        if (emailSent) {
            showEmailSentState()
        }
        return root
    }

    override fun onStart() {
        super.onStart()
        loadingStart(true)
        // A new captcha is requested on every start, so returning to the screen always shows a
        // fresh image.
        loadCaptcha()
        // If a restore request is still pending, a new RestoreCallback is attached so its result
        // updates this instance's views.
        apiCaller?.addListenerIfPending(RestoreSuccessResponse::class.java, RestoreCallback())
    }

    private fun loadCaptcha() {
        // The button stays disabled until the create request returns an id. On any failure it
        // remains disabled, and a tap on the image retries.
        submitButton.isEnabled = false
        apiCaller?.executeRequest(CaptchaCreateRequest(), object : ApiCallback<CaptchaCreateResponse>(activity) {
            override fun onSuccess(res: CaptchaCreateResponse) {
                captchaId = res.id
                Logger.debug("Requesting CAPTCHA for id=$captchaId, imageview is$captchaView")
                // The image is fetched from the server's captcha path for this id. The previous
                // drawable is kept as the placeholder until the new one arrives, and the sync icon
                // is shown if the download fails.
                ImageLoader.with(this@LoginHelpFragment.activity)
                        .load("${preferenceStorage.serverUrl}/captcha/read?id=$captchaId")
                        .placeholder(captchaView.drawable)
                        .error(android.R.drawable.stat_notify_sync)
                        .build()
                        .into(captchaView)
                submitButton.isEnabled = true
            }

            // Each failure path shows the sync icon in place of the image before deferring to the
            // base handling.
            override fun handleError(error: ApiError): Boolean {
                captchaView.setImageResource(android.R.drawable.stat_notify_sync)
                return super.handleError(error)
            }

            override fun onUnknownException(e: Exception) {
                captchaView.setImageResource(android.R.drawable.stat_notify_sync)
                super.onUnknownException(e)
            }

            override fun onNetworkUnavailable() {
                captchaView.setImageResource(android.R.drawable.stat_notify_sync)
                super.onNetworkUnavailable()
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both host interfaces are mandatory. A host missing either fails at attach time with
        // IllegalArgumentException, and the loading listener is checked first.
        if (context is OnLoadingListener) loadingListener = context
        else throw IllegalArgumentException("Activity must implement OnLoadingListener")

        if (context is OnLoginHelpSuccessListener) {
            onLoginHelpSuccessListener = context
        } else {
            throw IllegalArgumentException("Activity must implement OnLoginHelpSuccessListener")
        }
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the captcha field's editor action submits.
        if (v != captchaField) return false
        // A null event comes from an IME action. For real key events only key-down submits, so a
        // single press does not submit again on key-up.
        if (event == null || event.action == KeyEvent.ACTION_DOWN) {
            submitRestoreRequest()
            return true
        }
        return false
    }

    @OnClick(R.id.captcha_image_view)
    fun onCaptchaClick() {
        // A new image makes the typed answer useless, so the answer is cleared before reloading.
        if (!StringUtils.isEmpty(captchaField.text.toString())) captchaField.setText("")
        loadCaptcha()
    }

    @OnClick(R.id.login_help_submit)
    fun onSubmitClick() {
        submitRestoreRequest()
    }


    private fun submitRestoreRequest() {
        // Email is checked before captcha, and the first empty field stops the submit with a
        // toast.
        if (!emailSent) {
            val email = emailField.text.toString()
            val captcha = captchaField.text.toString()
            if (email.isEmpty()) {
                showToastRes(R.string.no_email_toast)
                return
            }
            if (captcha.isEmpty()) {
                showToastRes(R.string.no_captcha_toast)
                return
            }
            hideKeyboard()
            loadingStart()
            // The same RestoreCallback class handles both this result and one reattached in
            // onStart.
            apiCaller?.executeRequest(UserPasswordRestoreRequest(email, captchaId, captcha, getDealerId()), RestoreCallback())
        } else {
            onLoginHelpSuccessListener.onHelpSuccess()
        }
    }

    private fun showEmailSentState() {
        instructionsTextView.setText(R.string.login_help_email_sent)
        // INVISIBLE rather than GONE keeps the hidden views' space, so the instructions and button
        // do not shift.
        emailLayout.visibility = View.INVISIBLE
        captchaView.visibility = View.INVISIBLE
        captchaLayout.visibility = View.INVISIBLE
        submitButton.setText(R.string.help_login_again_button_label)
    }

    /**
     * Hides the soft keyboard from whichever view in the host has focus. Nothing happens when the
     * fragment is detached or no view is focused.
     */
    private fun hideKeyboard(): FragmentActivity? {
        val activity = activity
        if (activity != null) {
            val focusedView = activity.currentFocus
            if (focusedView != null) {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
            }
        }
        return activity
    }

    /**
     * Bound to the fragment's activity at construction. It handles restore results whether they
     * were sent here or reattached in onStart.
     */
    private inner class RestoreCallback : ApiCallback<RestoreSuccessResponse>(activity) {

        override fun onSuccess(res: RestoreSuccessResponse) {
            emailSent = true
            showEmailSentState()

        }

        override fun handleError(error: ApiError): Boolean {
            // Code 207 clears the answer, requests a new captcha and returns false, like every
            // code except 201. Code 201 shows a toast and returns true.
            when (error.code) {
                207 -> {
                    if (!StringUtils.isEmpty(captchaField.text.toString())) captchaField.setText("")
                    loadCaptcha()
                }
                201 -> {
                    showToast(R.string.no_email_found_toast)
                    return true
                }
            }
            return false
        }

        override fun onUnknownException(e: Exception) {
            // Unknown errors are ignored for this request
        }

        /**
         * Both paths clear the loading state started in onStart or on submit, whether a pending
         * request is missing or a request ends.
         */
        override fun onRequestNotFound() {
            hideLoading()
        }

        override fun onRequestFinish() {
            hideLoading()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so onCreateView can restore the sent state after recreation.
        outState.putSerializable(KEY_EMAIL_SENT, emailSent)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Bundle key used for both saving and restoring the flag.
         */
        private val KEY_EMAIL_SENT = "KEY_EMAIL_SENT"
    }
}
