/*
 * Binds the signup layout's input fields, policy checkbox, policy text and getting-started view
 * into a SignupFragment. It adds no click listeners of its own. The getting-started field uses the
 * same id that the base class binds to tutorialButtonClick, so that one view is both a field here
 * and the base class's tutorial button. unbind nulls these fields and then hands off to the base
 * class.
 */
package com.elralix.android.client.app.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import io.lacak.live.R;

public final class SignupFragment_ViewBinding extends LoginFragmentBase_ViewBinding {
  private SignupFragment target;

  public SignupFragment_ViewBinding(SignupFragment target, View source) {
    // The base class treats this id as optional, but the required lookup below fails if the signup
    // layout does not contain it.
    super(target, source);

    this.target = target;

    target.emailField = Utils.findRequiredViewAsType(source, R.id.signup_username_input, "field 'emailField'", EditText.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.signup_password_input, "field 'passwordField'", EditText.class);
    target.confirmPasswordField = Utils.findRequiredViewAsType(source, R.id.signup_confirm_password_input, "field 'confirmPasswordField'", EditText.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.signup_name_input, "field 'nameField'", EditText.class);
    target.checkBoxPolicy = Utils.findRequiredViewAsType(source, R.id.checkBoxPolicy, "field 'checkBoxPolicy'", CheckBox.class);
    target.registerPolicyText = Utils.findRequiredViewAsType(source, R.id.registerAgreementPolicy, "field 'registerPolicyText'", TextView.class);
    target.gettingStartedButton = Utils.findRequiredViewAsType(source, R.id.login_tutorial, "field 'gettingStartedButton'", TextView.class);
  }

  @Override
  public void unbind() {
    SignupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a second unbind throw before the fields are touched.
    this.target = null;

    target.emailField = null;
    target.passwordField = null;
    target.confirmPasswordField = null;
    target.nameField = null;
    target.checkBoxPolicy = null;
    target.registerPolicyText = null;
    target.gettingStartedButton = null;

    // Runs last, removing the tutorial click listener that the base class set on the same view as
    // gettingStartedButton.
    super.unbind();
  }
}
