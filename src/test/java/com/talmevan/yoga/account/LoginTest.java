/*
 * Exercises email login and password reset from the walkthrough for an account created in setup.
 * Setup signs up, saves two reminder slots through FirebaseWriter, then clears the session and
 * relaunches, so every test starts signed out with that account's data already stored. A
 * successful login is judged by reaching Home, the stored email, and the alarms rebuilt from the
 * saved slots. Failures are judged by the text that Screens.message reads from the form.
 */
package com.talmevan.yoga.account;

import static com.talmevan.yoga.Screens.click;
import static com.talmevan.yoga.Screens.message;
import static com.talmevan.yoga.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.talmevan.yoga.R;
import com.talmevan.yoga.Screens;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.firebase.FirebaseWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

/** A registered user logs in from the walkthrough, or asks for a password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * This is set in setup after sign-out; each test opens its forms from it.
     */
    private FragmentActivity walkthrough;

    /** A user who signed up and set two reminders signs out; the app starts again. */
    @Before
    public void aRegisteredUserStartsTheApp() throws Exception {
        Screens.signUp("yogi@example.com");
        // The two slots, Monday and Thursday at hour 7, are why two alarms are expected after
        // login. They are saved before clearSession, while the new account is signed in.
        for (int day : new int[] {Calendar.MONDAY, Calendar.THURSDAY}) {
            ReminderSlot slot = new ReminderSlot();
            slot.setDayOfWeek(day);
            slot.setHour(7);
            slot.setCreatedOn(new Date());
            FirebaseWriter.saveReminderSlot(slot);
        }
        Screens.session().clearSession();
        walkthrough = Screens.launch();
    }

    @Test
    public void loginOpensHomeAndReschedulesTheReminders() throws Exception {
        final AlarmManager alarms = (AlarmManager) walkthrough.getSystemService(Context.ALARM_SERVICE);
        // Starting from zero alarms proves the two that follow come from login, not from setup.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        View login = click(walkthrough, R.id.showLoginForm);
        // The padded email checks that login trims spaces: the stored email is later expected
        // without them.
        type(login, R.id.userLoginEmail, " yogi@example.com ");
        type(login, R.id.userLoginPassword, "secret1");
        login.findViewById(R.id.loginButton).performClick();

        Screens.awaitHome(walkthrough);
        assertEquals("yogi@example.com", Screens.userRecord().getEmail());
        // Rescheduling can finish after Home is reached, so the alarm count is polled rather than
        // read once.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return shadowOf(alarms).getScheduledAlarms().size() == 2;
            }
        });
    }

    @Test
    public void loginShowsWhyItCannotGoOn() throws Exception {
        View login = click(walkthrough, R.id.showLoginForm);
        View button = login.findViewById(R.id.loginButton);
        type(login, R.id.userLoginEmail, "yogi@example.com");
        // The steps build on each other. First a missing password gives the local check message.
        // Then a wrong password for a known email gives the invalid-credentials message. Finally
        // an unknown email, still with the wrong password, gives the no-user message.
        button.performClick();
        assertEquals("Check your email and password: Please enter a valid email address and your password.", message(login));

        type(login, R.id.userLoginPassword, "wrong1");
        button.performClick();
        assertEquals("Login failed: Invalid credentials. Please check your password or login with facebook.", message(login));

        type(login, R.id.userLoginEmail, "nobody@example.com");
        button.performClick();
        assertEquals("Login failed: User does not exist. Please check your email/password again.", message(login));
        // After all three failures nobody is signed in and the walkthrough is still open.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(walkthrough.isFinishing());
    }

    @Test
    public void forgotPasswordRecordsAResetForAKnownEmail() throws Exception {
        click(walkthrough, R.id.showLoginForm);
        View forgot = click(walkthrough, R.id.forgotPassword);
        View reset = forgot.findViewById(R.id.forgotPasswordReset);
        // An empty email fails locally. An unknown email reaches the backend and only the start of
        // its text is fixed. A known email with a trailing space succeeds, and the recorded reset
        // list holds it trimmed.
        reset.performClick();
        assertEquals("Invalid email: Please enter a valid email address.", message(forgot));

        type(forgot, R.id.userEmail, "nobody@example.com");
        reset.performClick();
        assertTrue(message(forgot).startsWith("Password reset failed: There is no user record"));

        type(forgot, R.id.userEmail, "yogi@example.com ");
        reset.performClick();
        assertEquals("Email sent: Check your email for a link to reset your password.", message(forgot));
        assertEquals("[yogi@example.com]", FirebaseAuth.getInstance().getPasswordResetRequests().toString());
    }
}
