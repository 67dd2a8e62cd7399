/*
 * Covers spending points to unlock. A class costs 15 points and opens in the class activity as
 * soon as it is unlocked. A program costs 20 points and becomes the current program at its first
 * class. A balance below the cost leaves the points button unclickable and offers the store. Each
 * test seeds a balance through the home helper, drives the unlock dialog and then reads the stored
 * stats to check the points left, the unlocked ids and the list's lock icons.
 */
package com.talmevan.yoga.unlock;

import static com.talmevan.yoga.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.ClassActivity;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.fragment.dialog.KriyaStoreFragment;
import com.talmevan.yoga.fragment.dialog.UnlockOptionsDialogFragment;
import com.talmevan.yoga.programs.fragment.ProgramPreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Unlocking a class or a program with points; the points button is active only when they cover the cost. */
@RunWith(RobolectricTestRunner.class)
public class UnlockWithPointsTest {

    @Test
    public void aClassUnlockedWithPointsOpensAndShowsOpenInTheList() throws Exception {
        HomeActivity home = home(false, s -> s.setKriyaPts(20));
        RecyclerView singles = tab(home, 1, R.id.freestyleClassesView);
        row(singles, R.id.freestyleClassName, "Power Hour").performClick();
        View unlock = shown(home, UnlockOptionsDialogFragment.class);
        View pointsButton = unlock.findViewById(R.id.unlock_with_kriya_points_button);
        // The points button shows only after the balance loads, so the texts and the clickable
        // state are read after the wait.
        TestSupport.waitFor(() -> pointsButton.isShown());
        assertEquals("You have 20 Kriya Points", text(unlock, R.id.dialogTitleHelperText));
        assertEquals("15", text(unlock, R.id.kriya_points_unlock_count));
        // 20 points cover the cost of 15, so the button is active.
        assertTrue(pointsButton.isClickable());

        pointsButton.performClick();
        // Opening the class runs after the unlock is recorded, so the test waits for a started
        // activity before reading it.
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = started(home, ClassActivity.class);
        // Power Hour is class id 6, passed to the class activity under the "classIdKey" extra.
        assertEquals(6, opened.getIntExtra("classIdKey", 0));
        UserProgress stats = stats();
        // 20 - 15 leaves 5 points, and the class id 6 is now the only unlocked class.
        assertEquals(5, stats.getKriyaPts());
        assertEquals(Collections.singletonList(6), stats.getUnlockedClasses());
        // The Singles row is looked up again and its lock icon is now gone.
        assertEquals(View.GONE, row(singles, R.id.freestyleClassName, "Power Hour")
                .findViewById(R.id.freestyleClassLockIcon).getVisibility());
    }

    @Test
    public void aProgramUnlockedWithPointsBecomesTheCurrentOneAndShowsOpen() throws Exception {
        HomeActivity home = home(false, s -> s.setKriyaPts(30));
        row(tab(home, 2, R.id.programsRecyclerView), R.id.programName, "Core Strength")
                .findViewById(R.id.previewProgramButton).performClick();
        View preview = shown(home, ProgramPreviewFragment.class);
        TestSupport.waitFor(() -> preview.findViewById(R.id.start_program_ll).isShown());
        preview.findViewById(R.id.start_program_ll).performClick();
        View unlock = shown(home, UnlockOptionsDialogFragment.class);
        View pointsButton = unlock.findViewById(R.id.unlock_with_kriya_points_button);
        TestSupport.waitFor(() -> pointsButton.isShown());

        pointsButton.performClick();
        // The balance drops from 30 to 10, so the program cost 20. The test waits for it because
        // the unlock is stored asynchronously.
        TestSupport.waitFor(() -> stats().getKriyaPts() == 10);
        UserProgress stats = stats();
        assertEquals(Collections.singletonList(4), stats.getUnlockedPrograms());
        assertEquals(4, stats.getCurrentProgramId());
        // Unlocking with points also makes program 4 the current one, starting at class index 0.
        assertEquals(0, stats.getCurrentProgramClassIndex());

        // opened again, the app's programs list shows the program open and current
        View row = row(tab(home(), 2, R.id.programsRecyclerView), R.id.programName, "Core Strength");
        assertEquals(View.GONE, row.findViewById(R.id.programLockIcon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.enrolledProgramButton).getVisibility());
    }

    @Test
    public void pointsShortOfTheCostLeaveTheButtonInactiveAndLeadToTheStore() throws Exception {
        HomeActivity home = home(false, s -> s.setKriyaPts(10));
        row(tab(home, 1, R.id.freestyleClassesView), R.id.freestyleClassName, "Power Hour").performClick();
        View unlock = shown(home, UnlockOptionsDialogFragment.class);
        View pointsButton = unlock.findViewById(R.id.unlock_with_kriya_points_button);
        TestSupport.waitFor(() -> pointsButton.isShown());
        assertEquals("You have 10 Kriya Points", text(unlock, R.id.dialogTitleHelperText));
        // 10 points are short of the 15-point cost, so the button is not clickable and carries no
        // tag.
        assertFalse(pointsButton.isClickable());
        assertNull(pointsButton.getTag());

        // A click on the inactive button changes nothing: the balance stays 10, no class is
        // unlocked and no activity is started.
        pointsButton.performClick();
        idle();
        assertEquals(10, stats().getKriyaPts());
        assertTrue(stats().getUnlockedClasses().isEmpty());
        assertNull(shadowOf(home).getNextStartedActivity());

        unlock.findViewById(R.id.show_kriya_store_button).performClick();
        View store = shown(home, KriyaStoreFragment.class);
        // When opened from the unlock dialog, the store shows its back button.
        assertEquals(View.VISIBLE, store.findViewById(R.id.backDialogButton).getVisibility());
    }
}
