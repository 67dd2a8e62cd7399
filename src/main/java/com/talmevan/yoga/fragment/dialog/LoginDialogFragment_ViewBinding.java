/*
 * Assigns the five bound view fields of LoginDialogFragment from the given root view. Each view is
 * looked up by id with findRequiredViewAsType, which throws if the id is missing or the view has
 * another class. ButterKnife.bind in onCreateView triggers it. unbind does nothing, so the fields
 * keep their views afterwards.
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

public class LoginDialogFragment_ViewBinding implements Unbinder {
    private LoginDialogFragment target;

    public LoginDialogFragment_ViewBinding(LoginDialogFragment target, View source) {
        this.target = target;

        // The quoted field name is used in the error thrown when the view is absent or of the
        // wrong type.
        target.loginEmail = Utils.findRequiredViewAsType(source, R.id.userLoginEmail, "field 'loginEmail'", EditText.class);
        target.loginPassword = Utils.findRequiredViewAsType(source, R.id.userLoginPassword, "field 'loginPassword'", EditText.class);
        target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", Button.class);
        target.facebookLoginButton = Utils.findRequiredViewAsType(source, R.id.facebookLogin, "field 'facebookLoginButton'", LoginButton.class);
        target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.forgotPassword, "field 'forgotPassword'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
