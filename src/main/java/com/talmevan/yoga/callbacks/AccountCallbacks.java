/*
 * Four no-argument void hooks; each implementer decides how to switch screens or how to move on
 * after login.
 */
package com.talmevan.yoga.callbacks;

/**
 * Implemented by the activities that host the account screens: they show the login, sign-up and
 * forgot-password screens when asked, and go on once the user has logged in.
 */
public interface AccountCallbacks
{
    public void showLogin();

    public void showSignUp();

    public void showForgotPassword();

    public void onLoggedIn();
}
