/*
 * Checks the Singles tab under Robolectric. singles() opens tab 1 and waits for its four class
 * rows, and each test seeds the user through the home(...) lambda, then checks lock icons and what
 * a tap does. An open class starts ClassActivity with its class id. A locked class shows
 * UnlockOptionsDialogFragment and starts nothing, and a guest must first complete the sign-up
 * fragment before those options appear.
 */
package com.talmevan.yoga.home;

import static com.talmevan.yoga.Screens.*;
import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.ClassActivity;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.fragment.dialog.SignUpFragment;
import com.talmevan.yoga.fragment.dialog.UnlockOptionsDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Singles tab: class 6 (Power Hour, the fourth row) is the locked one. */
@RunWith(RobolectricTestRunner.class)
public class SinglesTabTest {

    private static RecyclerView singles(HomeActivity home) throws Exception {
        RecyclerView list = tab(home, 1, R.id.freestyleClassesView);
        // Rows load asynchronously, so the count of 4 is awaited before row 3 is read.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return list;
    }

    @Test
    public void classesShowTheirLockAndAnOpenOneOpens() throws Exception {
        HomeActivity home = home(false, s -> { });
        RecyclerView list = singles(home);
        View first = row(list, 0);
        assertEquals("Gentle Stretch", text(first, R.id.freestyleClassName));
        assertEquals("15 mins", text(first, R.id.freeStyleClassTime));
        assertEquals(View.GONE, first.findViewById(R.id.freestyleClassLockIcon).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.freestyleClassLockIcon).getVisibility());

        first.performClick();
        Intent next = started(home, ClassActivity.class);
        // Row 0, Gentle Stretch, carries class id 3.
        assertEquals(3, next.getIntExtra("classIdKey", 0));
    }

    @Test
    public void aClassTheUserUnlockedHasNoLock() throws Exception {
        // Adding class 6 to the unlocked set makes Power Hour open like any free class, with no
        // dialog.
        HomeActivity home = home(false, s -> s.getUnlockedClasses().add(6));
        View powerHour = row(singles(home), 3);
        assertEquals(View.GONE, powerHour.findViewById(R.id.freestyleClassLockIcon).getVisibility());
        powerHour.performClick();
        assertEquals(6, shadowOf(home).getNextStartedActivity().getIntExtra("classIdKey", 0));
    }

    @Test
    public void aLockedClassOffersTheUnlockOptions() throws Exception {
        HomeActivity home = home(false, s -> { });
        row(singles(home), 3).performClick();
        waitFor(() -> screen(home) instanceof UnlockOptionsDialogFragment);
        View unlock = screen(home).getView();
        assertEquals("Power Hour", text(unlock, R.id.unlock_class_name));
        // Nothing is started for the locked class.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aGuestSignsUpBeforeTheUnlockOptions() throws Exception {
        // Here home is launched with true, and the same tap first shows the sign-up fragment.
        HomeActivity home = home(true, s -> { });
        row(singles(home), 3).performClick();
        // The sign-up fragment is looked up in the content container directly, not through
        // screen().
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SignUpFragment);
        View signUp = home.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        type(signUp, R.id.userSignupEmail, "guest@mail.example");
        type(signUp, R.id.userSignupPassword, "secret12");
        signUp.findViewById(R.id.registerButton).performClick();

        waitFor(() -> screen(home) instanceof UnlockOptionsDialogFragment);
        // After registration the Firebase user is no longer anonymous.
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        // Once the unlock options show, no sign-up fragment may remain in the manager.
        for (Fragment shown : home.getSupportFragmentManager().getFragments()) {
            assertFalse(shown instanceof SignUpFragment);
        }
    }
}
