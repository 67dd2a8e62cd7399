/*
 * Checks that when the network is off before launch, every way to sign in from the walkthrough
 * shows the same no-connection message and changes nothing. A single walkthrough is taken through
 * sign-up, skip, login and forgot password, using back presses to return to the screen that holds
 * each entry button. At the end no user is signed in and no reset request was recorded, so no
 * attempt got past the network check.
 */
package com.talmevan.yoga.account;

import static com.talmevan.yoga.Screens.click;
import static com.talmevan.yoga.Screens.message;
import static com.talmevan.yoga.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.talmevan.yoga.R;
import com.talmevan.yoga.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without a network, sign-up, skip, login and forgot password say so and go no further. */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest {

    /**
     * Every form is compared against this full text.
     */
    private static final String OFFLINE = "No connection: Please check your internet connection and try again.";

    @Test
    public void everySignInScreenShowsTheNetworkMessage() throws Exception {
        // The network must be cut before launch so that every screen starts offline.
        Screens.offline();
        FragmentActivity walkthrough = Screens.launch();
        click(walkthrough, R.id.newUserButton);
        View signUp = click(walkthrough, R.id.beginnerPreference);
        type(signUp, R.id.userSignupEmail, "new@example.com");
        type(signUp, R.id.userSignupPassword, "secret1");
        signUp.findViewById(R.id.registerButton).performClick();
        assertEquals(OFFLINE, message(signUp));
        // One back press returns to the level screen, whose beginner button reopens the sign-up
        // form so that skip can be tried on its own.
        walkthrough.onBackPressed();
        View again = click(walkthrough, R.id.beginnerPreference);
        again.findViewById(R.id.skipSignup).performClick();
        assertEquals(OFFLINE, message(again));

        // Two back presses leave the sign-up form and the level screen to reach the screen with
        // the login button.
        walkthrough.onBackPressed();
        walkthrough.onBackPressed();
        View login = click(walkthrough, R.id.showLoginForm);
        type(login, R.id.userLoginEmail, "yogi@example.com");
        type(login, R.id.userLoginPassword, "secret1");
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(OFFLINE, message(login));

        // The forgot-password form is opened from the login form that is still showing.
        View forgot = click(walkthrough, R.id.forgotPassword);
        type(forgot, R.id.userEmail, "yogi@example.com");
        forgot.findViewById(R.id.forgotPasswordReset).performClick();
        assertEquals(OFFLINE, message(forgot));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(FirebaseAuth.getInstance().getPasswordResetRequests().isEmpty());
    }
}
