/*
 * Fills the seven bound view fields of SignUpFragment from the root view passed in. It uses
 * findRequiredViewAsType, so a missing id or a view of the wrong class throws at bind time, with
 * the field named in the message. It runs when onCreateView calls ButterKnife.bind, before
 * forceSignup decides which of existingUser and skipSignup is shown. unbind is empty, so the
 * fields still hold their views afterwards.
 */
package com.talmevan.yoga.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.talmevan.yoga.R;
import com.talmevan.yoga.view.TextViewPlus;

public class SignUpFragment_ViewBinding implements Unbinder {
    private SignUpFragment target;

    public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
        this.target = target;

        target.signUpEmail = Utils.findRequiredViewAsType(source, R.id.userSignupEmail, "field 'signUpEmail'", EditText.class);
        target.signUpPassword = Utils.findRequiredViewAsType(source, R.id.userSignupPassword, "field 'signUpPassword'", EditText.class);
        target.registerButton = Utils.findRequiredViewAsType(source, R.id.registerButton, "field 'registerButton'", Button.class);
        target.facebookLoginButton = Utils.findRequiredViewAsType(source, R.id.facebookSignup, "field 'facebookLoginButton'", LoginButton.class);
        target.termsAndConditionsLink = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsLink, "field 'termsAndConditionsLink'", TextView.class);
        // existingUser must be a TextViewPlus, the custom view class the fragment declares for
        // that field.
        target.existingUser = Utils.findRequiredViewAsType(source, R.id.existing_user, "field 'existingUser'", TextViewPlus.class);
        target.skipSignup = Utils.findRequiredViewAsType(source, R.id.skipSignup, "field 'skipSignup'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
