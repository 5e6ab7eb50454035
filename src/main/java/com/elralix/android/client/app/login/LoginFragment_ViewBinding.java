package com.elralix.android.client.app.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lacak.live.R;

public final class LoginFragment_ViewBinding extends LoginFragmentBase_ViewBinding {
	private LoginFragment target;

	private View demoButtonView;
	private View settingsButtonView;

	public LoginFragment_ViewBinding(final LoginFragment target, View source) {
		// Runs first, so the tutorial click is wired before this class binds its own fields.
		super(target, source);

		// This class keeps its own typed reference because the base class field is private.
		this.target = target;

		View view;
		// The required lookups fail if the id is missing from the layout or the view has the wrong
		// type.
		target.usernameField = Utils.findRequiredViewAsType(source, R.id.login_username_input, "field 'usernameField'",
															EditText.class);
		target.passwordField = Utils.findRequiredViewAsType(source, R.id.login_password_input, "field 'passwordField'",
															EditText.class);
		target.loginHelpButton = Utils.findRequiredViewAsType(source, R.id.login_help, "field 'loginHelpButton'",
															  TextView.class);
		target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'",
														  Button.class);
		target.signupButton = Utils.findRequiredViewAsType(source, R.id.signup_button, "field 'signupButton'",
														   Button.class);
		// The view is looked up once, cast to a Button for the field, and its uncast reference is
		// kept so unbind can clear its listener.
		view = Utils.findRequiredView(source, R.id.demo_button, "field 'demoButton' and method 'onDemoClick'");
		target.demoButton = Utils.castView(view, R.id.demo_button, "field 'demoButton'", Button.class);
		demoButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onDemoClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.settingsButton, "field 'settingsButton' and method 'onSettingsClick'");
		// The settings view is stored without a cast, so any view type works for it.
		target.settingsButton = view;
		settingsButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSettingsClick();
			}
		});
		target.registrationInfo = Utils.findRequiredView(source, R.id.registrationInfo, "field 'registrationInfo'");
		target.applyingSettingsDoneText = Utils
				.findRequiredView(source, R.id.applyingSettingsDone, "field 'applyingSettingsDoneText'");
	}

	@Override
	public void unbind() {
		LoginFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// The target reference is cleared before anything else, so a repeated call throws at the
		// check above.
		this.target = null;

		target.usernameField = null;
		target.passwordField = null;
		target.loginHelpButton = null;
		target.loginButton = null;
		target.signupButton = null;
		target.demoButton = null;
		target.settingsButton = null;
		target.registrationInfo = null;
		target.applyingSettingsDoneText = null;

		// Both listeners are cleared through the stored views, since the fragment's fields are
		// already null by this point.
		demoButtonView.setOnClickListener(null);
		demoButtonView = null;
		settingsButtonView.setOnClickListener(null);
		settingsButtonView = null;

		// Runs last. The base class does its own target check, which still passes here because its
		// separate reference has not been cleared yet.
		super.unbind();
	}
}
