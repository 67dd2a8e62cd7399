/*
 * Drives the Facebook login and sign-up paths end to end under Robolectric, using the Screens
 * helpers to launch screens, press buttons and wait. Each step queues the next LoginResult on
 * LoginManager before the Facebook button is pressed, so the press uses the token set just before
 * it. GraphRequest.setProfile supplies the profile fields that the login reads. The first test
 * expects a queued result to reach Home with a non-anonymous session and a user record built from
 * the profile. The second makes a guest, fails to link a token another account already holds, then
 * links a fresh token to the same user id.
 */
package com.talmevan.yoga.account;

import static com.talmevan.yoga.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talmevan.yoga.R;
import com.talmevan.yoga.Screens;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.firebase.model.UserRecord;
import com.talmevan.yoga.fragment.ProfileFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Facebook login through the stand-in SDK: a new account from the walkthrough, a link from a guest at Home. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @Test
    public void facebookLoginSignsInAndGoesHomeWhileACancelLeavesTheScreen() throws Exception {
        FragmentActivity walkthrough = Screens.launch();
        View login = click(walkthrough, R.id.showLoginForm);
        // With nothing queued the press counts as a cancel: the test expects the same login view
        // back, with its message and loading indicator hidden and the walkthrough still open.
        assertTrue(click(walkthrough, R.id.facebookLogin) == login);
        assertEquals(View.GONE, login.findViewById(R.id.message_container).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loading_indicator).getVisibility());
        assertFalse(walkthrough.isFinishing());

        // The result must be queued before the click that consumes it; the record's full name is
        // later expected to come from the profile's name field, not first_name.
        LoginManager.setNextResult(new LoginResult(new AccessToken("fb-token-1")));
        GraphRequest.setProfile(new JSONObject("{\"first_name\":\"Asha\",\"name\":\"Asha Rao\",\"gender\":\"female\"}"));
        login.findViewById(R.id.facebookLogin).performClick();

        // Only after awaitHome sees the walkthrough leave for Home are the session and the stored
        // record checked.
        Screens.awaitHome(walkthrough);
        assertFalse(Screens.session().isAnonymous());
        UserRecord user = Screens.userRecord();
        assertEquals("Asha Rao", user.getFullName());
        assertEquals("facebook.com", user.getProvider());
    }

    @Test
    public void aGuestWhoSignsUpWithFacebookIsLinkedAndReachesTheProfile() throws Exception {
        // Order matters: this token is first given to an account, and only then is a guest made
        // (signUp with a null email), so the later link attempt collides.
        Screens.await(Screens.session().signInWithFacebook("fb-token-taken"));
        Screens.signUp(null);
        // The guest id is kept so the end can prove that linking kept the same user and did not
        // create a new one.
        String guest = Screens.session().getUserId();
        final HomeActivity activity = Screens.home();
        Screens.drawer(activity, 2);

        // Linking with the taken token must fail with the sign-up failure title plus the reason,
        // and must leave the session anonymous.
        LoginManager.setNextResult(new LoginResult(new AccessToken("fb-token-taken")));
        View signUp = click(activity, R.id.facebookSignup);
        assertEquals(activity.getString(R.string.signup_failure_title)
                + ": User already exists. Login through email/password.", Screens.message(signUp));
        assertTrue(Screens.session().isAnonymous());

        // A fresh token links. Success shows only as ProfileFragment filling content_frame, so the
        // test polls for it before it compares ids.
        LoginManager.setNextResult(new LoginResult(new AccessToken("fb-token-2")));
        click(activity, R.id.facebookSignup);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProfileFragment;
            }
        });
        assertEquals(guest, Screens.session().getUserId());
        assertFalse(Screens.session().isAnonymous());
    }
}
