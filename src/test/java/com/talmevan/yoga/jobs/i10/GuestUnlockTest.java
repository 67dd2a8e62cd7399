package com.talmevan.yoga.jobs.i10;

import static com.talmevan.yoga.jobs.i10.Screens.home;
import static com.talmevan.yoga.jobs.i10.Screens.row;
import static com.talmevan.yoga.jobs.i10.Screens.session;
import static com.talmevan.yoga.jobs.i10.Screens.shown;
import static com.talmevan.yoga.jobs.i10.Screens.tab;
import static com.talmevan.yoga.jobs.i10.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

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
        HomeActivity home = home(true, 20);
        assertTrue(session().isDebugMode());
        row(tab(home, 1, R.id.freestyleClassesView), R.id.freestyleClassName, "Power Hour").performClick();

        View signUp = shown(home, SignUpFragment.class);
        assertEquals("Sign up to continue", text(signUp, R.id.dialogTitle));
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof UnlockOptionsDialogFragment);
        }
        ((EditText) signUp.findViewById(R.id.userSignupEmail)).setText("guest" + System.nanoTime() + "@example.com");
        ((EditText) signUp.findViewById(R.id.userSignupPassword)).setText("secret1");
        signUp.findViewById(R.id.registerButton).performClick();

        View unlock = shown(home, UnlockOptionsDialogFragment.class);
        assertFalse(session().isDebugMode());
        assertEquals("Unlock Power Hour with Kriya Points", text(unlock, R.id.option_two_heading));
        TestSupport.waitFor(() -> unlock.findViewById(R.id.unlock_with_kriya_points_button).isShown());
        assertEquals("You have 20 Kriya Points", text(unlock, R.id.dialogTitleHelperText));
    }
}
