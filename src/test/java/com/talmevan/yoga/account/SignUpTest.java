/*
 * Tests the new-user path from the walkthrough: the level screen, then the sign-up form for email
 * registration or a guest skip. A successful sign-up is judged by reaching Home, a non-anonymous
 * session, the stored email and level, and program 1 in the stats. A failed sign-up is judged by
 * the message on the form. The skip test then builds Home from the awaited intent to check that
 * the drawer's profile entry asks a guest to sign up or log in.
 */
package com.talmevan.yoga.account;

import static com.talmevan.yoga.Screens.click;
import static com.talmevan.yoga.Screens.message;
import static com.talmevan.yoga.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talmevan.yoga.R;
import com.talmevan.yoga.Screens;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.firebase.model.UserRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new user from the walkthrough: the level choice, then sign-up or skip. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The same text covers every local input failure: empty fields, a malformed email and a short
     * password.
     */
    private static final String CHECK = "Check your email and password: Please enter a valid email address and your password.";

    @Test
    public void aNewBeginnerSignsUpWithEmailAndGoesHome() throws Exception {
        FragmentActivity walkthrough = Screens.launch();
        View levels = click(walkthrough, R.id.newUserButton);
        // The warning stays hidden until advanced is chosen. Choosing it keeps the level screen
        // (the same view comes back) and shows the warning instead of moving on.
        assertEquals(View.GONE, levels.findViewById(R.id.advancedClassesWarning).getVisibility());
        assertTrue(click(walkthrough, R.id.advancedPreference) == levels);
        assertEquals(View.VISIBLE, levels.findViewById(R.id.advancedClassesWarning).getVisibility());

        View signUp = click(walkthrough, R.id.beginnerPreference);
        // From the walkthrough the form offers skip; for a guest reaching it from Home, skip is
        // INVISIBLE, as the last test shows.
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.skipSignup).getVisibility());
        type(signUp, R.id.userSignupEmail, "new@example.com");
        type(signUp, R.id.userSignupPassword, "secret1");
        signUp.findViewById(R.id.registerButton).performClick();

        Screens.awaitHome(walkthrough);
        assertFalse(Screens.session().isAnonymous());
        UserRecord user = Screens.userRecord();
        assertEquals("new@example.com", user.getEmail());
        // Choosing the beginner level stores "Beginner" and starts the user on program 1.
        assertEquals("Beginner", user.getUserLevel());
        assertEquals(1, Screens.stats().getCurrentProgramId());
    }

    @Test
    public void signUpShowsWhyItCannotGoOn() throws Exception {
        // An account is created and then signed out so that the last attempt below hits an
        // existing user.
        Screens.signUp("taken@example.com");
        Screens.session().clearSession();
        FragmentActivity walkthrough = Screens.launch();
        click(walkthrough, R.id.newUserButton);
        View signUp = click(walkthrough, R.id.intermediatePreference);

        View register = signUp.findViewById(R.id.registerButton);
        register.performClick();
        assertEquals(CHECK, message(signUp));
        // An email whose domain has no dot fails, and so does the five-character "short", while
        // the seven-character "secret1" passes; the password limit therefore lies between six and
        // seven characters.
        type(signUp, R.id.userSignupEmail, "someone@example");
        type(signUp, R.id.userSignupPassword, "secret1");
        register.performClick();
        assertEquals(CHECK, message(signUp));
        type(signUp, R.id.userSignupEmail, "someone@example.com");
        type(signUp, R.id.userSignupPassword, "short");
        register.performClick();
        assertEquals(CHECK, message(signUp));

        // An email that differs from the existing one only in case still counts as taken.
        type(signUp, R.id.userSignupEmail, "Taken@example.com");
        type(signUp, R.id.userSignupPassword, "secret1");
        register.performClick();
        assertEquals(walkthrough.getString(R.string.signup_failure_title) + ": User already exists. Login instead.",
                message(signUp));
        assertFalse(walkthrough.isFinishing());
    }

    @Test
    public void skipMakesAGuestWhoMustSignUpOrLogInForTheProfile() throws Exception {
        FragmentActivity walkthrough = Screens.launch();
        click(walkthrough, R.id.newUserButton);
        click(walkthrough, R.id.intermediatePreference);
        // Skip makes an anonymous guest but still stores the chosen level and program 1.
        click(walkthrough, R.id.skipSignup);

        Intent home = Screens.awaitHome(walkthrough);
        assertTrue(Screens.session().isAnonymous());
        assertEquals("Intermediate", Screens.userRecord().getUserLevel());
        assertEquals(1, Screens.stats().getCurrentProgramId());

        FragmentActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // For a guest, drawer item 2 puts the sign-up dialog on top, titled sign_up_continue and
        // with skip hidden. The existing_user button then switches to the login form.
        Screens.drawer(activity, 2);
        View signUp = Screens.top(activity);
        assertEquals(activity.getString(R.string.sign_up_continue),
                Screens.text(signUp, R.id.dialogTitle));
        assertEquals(View.INVISIBLE, signUp.findViewById(R.id.skipSignup).getVisibility());
        View login = click(activity, R.id.existing_user);
        assertNotNull(login.findViewById(R.id.userLoginEmail));
    }
}
