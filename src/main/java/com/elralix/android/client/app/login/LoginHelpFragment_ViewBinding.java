/*
 * Binds the login-help layout to a LoginHelpFragment. Every view it looks up here must be present.
 * The captcha image and the submit button get click listeners that ignore rapid repeat taps and
 * call onCaptchaClick and onSubmitClick. unbind nulls every field it set, removes both listeners,
 * and then lets the base class release the tutorial binding.
 */
package com.elralix.android.client.app.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lacak.live.R;

public final class LoginHelpFragment_ViewBinding extends LoginFragmentBase_ViewBinding {
	private LoginHelpFragment target;
	private View captchaImageView;
	private View submitButtonView;
	public LoginHelpFragment_ViewBinding(final LoginHelpFragment target, View source) {
		// The base constructor runs first and wires the optional tutorial view before the
		// help-screen fields are bound.
		super(target, source);
		this.target = target;
		target.instructionsTextView = Utils
				.findRequiredViewAsType(source, R.id.login_help_instructions, "field 'instructionsTextView'",
										TextView.class);
		target.emailField = Utils.findRequiredViewAsType(source, R.id.login_help_email_input, "field 'emailField'",
														 EditText.class);
		target.emailLayout = Utils.findRequiredView(source, R.id.email_layout, "field 'emailLayout'");
		View captchaView;
		// The captcha view is looked up once, cast to an ImageView for the field, and also kept
		// uncast in captchaImageView so its listener can be removed later.
		captchaView = Utils
				.findRequiredView(source, R.id.captcha_image_view, "field 'captchaView' and method 'onCaptchaClick'");
		target.captchaView = Utils.castView(captchaView, R.id.captcha_image_view, "field 'captchaView'",
											ImageView.class);
		captchaImageView = captchaView;
		captchaView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCaptchaClick();
			}
		});
		target.captchaLayout = Utils.findRequiredView(source, R.id.captcha_layout, "field 'captchaLayout'");
		target.captchaField = Utils
				.findRequiredViewAsType(source, R.id.login_help_captcha_input, "field 'captchaField'",
										EditText.class);
		View submitButton;
		// The submit button follows the same pattern: one lookup, a typed field, and a stored view
		// for unbinding.
		submitButton = Utils.findRequiredView(source, R.id.login_help_submit, "field 'submitButton' and method 'onSubmitClick'");
		target.submitButton = Utils.castView(submitButton, R.id.login_help_submit, "field 'submitButton'", Button.class);
		submitButtonView = submitButton;
		submitButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSubmitClick();
			}
		});
	}

	@Override
	public void unbind() {
		LoginHelpFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing the reference first means a second unbind throws at the check above, before any
		// field is touched.
		this.target = null;

		target.instructionsTextView = null;
		target.emailField = null;
		target.emailLayout = null;
		target.captchaView = null;
		target.captchaLayout = null;
		target.captchaField = null;
		target.submitButton = null;

		// The listeners are removed through the stored views because the fragment's fields were
		// nulled just above.
		captchaImageView.setOnClickListener(null);
		captchaImageView = null;
		submitButtonView.setOnClickListener(null);
		submitButtonView = null;

		// Called last so the base class can clear its own tutorial binding and its own target
		// reference.
		super.unbind();
	}
}
