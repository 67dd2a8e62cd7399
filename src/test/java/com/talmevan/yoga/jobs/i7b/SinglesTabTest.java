package com.talmevan.yoga.jobs.i7b;

import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.ClassActivity;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.fragment.dialog.SignUpFragment;
import com.talmevan.yoga.fragment.dialog.UnlockOptionsDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Singles tab: class 6 (Power Hour, the fourth row) is the locked one. */
@RunWith(RobolectricTestRunner.class)
public class SinglesTabTest {

    private static RecyclerView singles(HomeActivity home) throws Exception {
        HomeUser.openTab(home, 1);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.freestyleClassesView);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return list;
    }

    @Test
    public void classesShowTheirLockAndAnOpenOneOpens() throws Exception {
        HomeActivity home = HomeUser.startHome(false, UserProgress.createWithDefaults());
        RecyclerView list = singles(home);
        View first = HomeUser.row(list, 0);
        assertEquals("Gentle Stretch", ((TextView) first.findViewById(R.id.freestyleClassName)).getText().toString());
        assertEquals("15 mins", ((TextView) first.findViewById(R.id.freeStyleClassTime)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.freestyleClassLockIcon).getVisibility());
        assertEquals(View.VISIBLE, HomeUser.row(list, 3).findViewById(R.id.freestyleClassLockIcon).getVisibility());

        first.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("classIdKey", 0));
    }

    @Test
    public void aClassTheUserUnlockedHasNoLock() throws Exception {
        UserProgress stats = UserProgress.createWithDefaults();
        stats.getUnlockedClasses().add(6);
        HomeActivity home = HomeUser.startHome(false, stats);
        View powerHour = HomeUser.row(singles(home), 3);
        assertEquals(View.GONE, powerHour.findViewById(R.id.freestyleClassLockIcon).getVisibility());
        powerHour.performClick();
        assertEquals(6, shadowOf(home).getNextStartedActivity().getIntExtra("classIdKey", 0));
    }

    @Test
    public void aLockedClassOffersTheUnlockOptions() throws Exception {
        HomeActivity home = HomeUser.startHome(false, UserProgress.createWithDefaults());
        HomeUser.row(singles(home), 3).performClick();
        waitFor(() -> HomeUser.content(home) instanceof UnlockOptionsDialogFragment);
        View unlock = HomeUser.content(home).getView();
        assertEquals("Power Hour", ((TextView) unlock.findViewById(R.id.unlock_class_name)).getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aGuestSignsUpBeforeTheUnlockOptions() throws Exception {
        HomeActivity home = HomeUser.startHome(true, UserProgress.createWithDefaults());
        HomeUser.row(singles(home), 3).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SignUpFragment);
        View signUp = home.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        ((EditText) signUp.findViewById(R.id.userSignupEmail)).setText("guest@mail.example");
        ((EditText) signUp.findViewById(R.id.userSignupPassword)).setText("secret12");
        signUp.findViewById(R.id.registerButton).performClick();

        waitFor(() -> HomeUser.content(home) instanceof UnlockOptionsDialogFragment);
        assertFalse(FirebaseAuth.getInstance().a().c());
        for (Fragment shown : home.getSupportFragmentManager().getFragments()) {
            assertFalse(shown instanceof SignUpFragment);
        }
    }
}
