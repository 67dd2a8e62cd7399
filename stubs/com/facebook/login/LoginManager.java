// Stand-in for the Facebook SDK's LoginManager: a login reports the result a test has set, else a cancel.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private static LoginResult nextResult;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Test hook: the result of the next login; without one a login is cancelled. */
    public static void setNextResult(LoginResult result) {
        nextResult = result;
    }

    public void logOut() {
        // Clears only the token; the SDK's logOut also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }

    /** Runs a login for the login button: the result set by a test, used once, else a cancel. */
    public void logIn(FacebookCallback<LoginResult> callback) {
        LoginResult result = nextResult;
        nextResult = null;
        if (result == null) {
            callback.onCancel();
            return;
        }
        AccessToken.setCurrentAccessToken(result.getAccessToken());
        callback.onSuccess(result);
    }
}
