/*
 * Walks a guest through unlocking a locked class. Tapping the class first shows the sign-up dialog
 * and no unlock dialog. After registration the same activity shows the unlock options, and the
 * guest's point balance is still there. The shared Screens helpers open the home screen with
 * seeded stats, find rows and dialogs, and type into fields.
 */
package com.talmevan.yoga.unlock;

import static com.talmevan.yoga.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.fragment.dialog.SignUpFragment;
import com.talmevan.yoga.fragment.dialog.UnlockOptionsDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A guest who picks a locked class signs up first and then sees its unlock options. */
@RunWith(RobolectricTestRunner.class)
public class GuestUnlockTest {

    @Test
    public void aGuestIsSentToSignUpAndSeesTheUnlockOptionsAfterSigningUp() throws Exception {
        // The home screen starts with 20 points in the seeded stats, and the next assert confirms
        // that the session is anonymous.
        HomeActivity home = home(true, s -> s.setKriyaPts(20));
        assertTrue(session().isAnonymous());
        row(tab(home, 1, R.id.freestyleClassesView), R.id.freestyleClassName, "Power Hour").performClick();

        View signUp = shown(home, SignUpFragment.class);
        assertEquals("Sign up to continue", text(signUp, R.id.dialogTitle));
        // No unlock dialog may be among the fragments yet: a guest must sign up before being
        // offered any unlock.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof UnlockOptionsDialogFragment);
        }
        // The nanoTime suffix gives every run a new address, so registration never meets an
        // account left over from an earlier run.
        type(signUp, R.id.userSignupEmail, "guest" + System.nanoTime() + "@example.com");
        type(signUp, R.id.userSignupPassword, "secret1");
        signUp.findViewById(R.id.registerButton).performClick();

        View unlock = shown(home, UnlockOptionsDialogFragment.class);
        // Registering turns the anonymous session into a real account, and only then does the
        // unlock dialog for Power Hour open.
        assertFalse(session().isAnonymous());
        assertEquals("Unlock Power Hour with Kriya Points", text(unlock, R.id.option_two_heading));
        // The points button shows only after the balance has loaded, so the helper text is checked
        // after that wait. The text reads 20, the guest's seeded balance.
        TestSupport.waitFor(() -> unlock.findViewById(R.id.unlock_with_kriya_points_button).isShown());
        assertEquals("You have 20 Kriya Points", text(unlock, R.id.dialogTitleHelperText));
    }
}
