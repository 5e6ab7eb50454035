/*
 * Shows the account registration form, prefilled with a username and password passed in through
 * newInstance. The create-account button follows the policy checkbox through
 * CheckedButtonListener. submitRegistration validates the fields in a fixed order and then sends a
 * UserRegisterRequest. Its RegisterCallback shows a toast with the outcome and pops the back
 * stack. onStart reattaches a RegisterCallback to any pending request, so the result still reaches
 * a recreated fragment.
 */
package com.elralix.android.client.app.login

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.core.PrefsStore
import butterknife.BindView
import butterknife.ButterKnife
import com.elralix.android.client.app.api.ApiCallback
import com.elralix.android.client.app.api.user.UserRegisterRequest
import com.elralix.android.client.app.api.user.UserRegisterResponse
import io.lacak.live.R
import java.util.Locale
import java.util.TimeZone

class SignupFragment : LoginFragmentBase(), View.OnClickListener, TextView.OnEditorActionListener {

    @BindView(R.id.signup_username_input)
    lateinit var emailField: EditText

    @BindView(R.id.signup_password_input)
    lateinit var passwordField: EditText

    @BindView(R.id.signup_confirm_password_input)
    lateinit var confirmPasswordField: EditText

    @BindView(R.id.signup_name_input)
    lateinit var nameField: EditText

    @BindView(R.id.checkBoxPolicy)
    lateinit var checkBoxPolicy: CheckBox

    @BindView(R.id.registerAgreementPolicy)
    lateinit var registerPolicyText: TextView

    @BindView(R.id.login_tutorial)
    lateinit var gettingStartedButton: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments
        // Missing arguments fall back to empty fields, so the fragment also works when created
        // without newInstance.
        val username = args?.getString(ARG_USERNAME) ?: ""
        val password = args?.getString(ARG_PASSWORD) ?: ""
        val root = inflater.inflate(R.layout.signup_fragment, container, false)
        ButterKnife.bind(this, root)
        initApiCaller()
        nameField.setOnEditorActionListener(this)
        // The create button is looked up by hand, and the non-null assertion throws if the layout
        // lacks it.
        val btnReg = root.findViewById<Button>(R.id.create_account)!!
        emailField.setText(username)
        passwordField.setText(password)
        btnReg.setOnClickListener(this)
        // Only later toggles change the button, so its starting enabled state comes from the
        // layout.
        checkBoxPolicy.setOnCheckedChangeListener(CheckedButtonListener(btnReg))

        // API 24 and above use the overload that takes flags, and older versions use the
        // single-argument form. Both first insert the policy link into the string resource and
        // then parse the result as HTML.
        registerPolicyText.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                String.format(
                    getString(R.string.privacyPolicyAgreement),
                    "https://tracker.example/kebijakan-privasi/"
                ), Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            Html.fromHtml(
                String.format(
                    getString(R.string.privacyPolicyAgreement),
                    "https://tracker.example/kebijakan-privasi/"
                )
            )
        }
        // Without this movement method, the link inside the parsed HTML would not respond to taps.
        registerPolicyText.movementMethod = LinkMovementMethod.getInstance()
        val tutorialUrl = resources.getString(R.string.tutorial_url)
        // The button is hidden when no tutorial URL is configured, matching openTutorial, which
        // opens that same resource.
        if (TextUtils.isEmpty(tutorialUrl)) {
            gettingStartedButton.visibility = View.GONE
        }
        return root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The preference store is created here, before onCreateView and onStart, so the dealer
        // lookup in submitRegistration can read it.
        preferenceStorage = PrefsStore(context)
        if (context is OnLoadingListener) loadingListener = context
        else throw IllegalArgumentException("Activity must implement OnLoadingListener")
    }

    override fun onStart() {
        super.onStart()
        loadingStart(true)
        apiCaller?.addListenerIfPending(UserRegisterResponse::class.java, RegisterCallback())
    }

    override fun onClick(v: View) {
        submitRegistration()
    }

    private fun submitRegistration() {
        val password = passwordField.text.toString()
        val passwordConfirm = confirmPasswordField.text.toString()
        val email = emailField.text.toString()
        val name = nameField.text.toString()
        // Only the first failing check is reported, in this order: empty password, short password,
        // empty confirmation, mismatch, empty email. The name is never checked, so an empty name
        // is sent as is.
        when {
            password.isEmpty() -> showToastRes(R.string.no_password_toast)
            // The quantity 6 selects the plural form and is also the format argument. For example,
            // a five-character password gets the message built for 6.
            password.length < 6 -> showToast(
                resources.getQuantityString(
                    R.plurals.password_too_short_toast,
                    6, 6
                )
            )
            passwordConfirm.isEmpty() -> showToastRes(R.string.reenter_password_toast)
            password != passwordConfirm -> {
                showToastRes(R.string.mismatch_confirm_password_toast)
                // Selecting and focusing the confirmation field lets the user retype it at once.
                confirmPasswordField.selectAll()
                confirmPasswordField.requestFocus()
            }
            email.isEmpty() -> showToastRes(R.string.no_email_toast)
            else -> {
                loadingStart(true)
                // The resource gives the default dealer, and a stored id above 0 overrides it. A
                // dealer of 0 is sent as null. For example, resource 0 with stored 0 sends null,
                // while stored 12 sends 12.
                var dealerId = resources.getInteger(R.integer.userRegisterDealerId)
                val storage = preferenceStorage
                if (storage != null) {
                    val id = storage.dealerId
                    if (id > 0) dealerId = id
                }
                // Locale and time-zone id are read from the device defaults at submit time.
                apiCaller?.executeRequest(
                    UserRegisterRequest(
                        email, password, name, Locale.getDefault(),
                        TimeZone.getDefault().id, if (dealerId == 0) null else dealerId
                    ), RegisterCallback()
                )
            }
        }
    }

    /**
     * IME actions pass a null event; for key events only ACTION_DOWN submits, so a press is not
     * sent twice. Like the create-account button, it submits only with the policy ticked.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (event == null || event.action == KeyEvent.ACTION_DOWN) {
            if (checkBoxPolicy.isChecked) submitRegistration()
            return true
        }
        return false
    }

    /**
     * Handles both a fresh submission and a pending request reattached in onStart.
     */
    private inner class RegisterCallback : ApiCallback<UserRegisterResponse>(activity) {

        override fun onSuccess(res: UserRegisterResponse) {
            // The activated flag chooses which of the two success messages is shown.
            showToast(if (res.activated) R.string.signup_success else R.string.signup_success_email)
            // Popping returns to the screen beneath. The assertion throws if the fragment no
            // longer has a fragment manager.
            fragmentManager!!.popBackStack()
        }

        /**
         * Both paths hide the loading state started in onStart or on submit.
         */
        override fun onRequestNotFound() {
            hideLoading()
        }

        override fun onRequestFinish() {
            hideLoading()
        }
    }

    companion object FACTORY {
        /**
         * Keys carry the class name as a prefix, and onCreateView reads back exactly what
         * newInstance stores under them.
         */
        private val ARG_USERNAME = "SignupFragment.USERNAME"
        private val ARG_PASSWORD = "SignupFragment.PASSWORD"

        fun newInstance(username: String, password: String): SignupFragment {
            val fragment = SignupFragment()
            val args = Bundle()
            args.putString(ARG_USERNAME, username)
            args.putString(ARG_PASSWORD, password)
            fragment.arguments = args
            return fragment
        }
    }
}
