/*
 * Checks the Programs tab under Robolectric. programs() opens tab 2 and waits until all four
 * program rows are bound, and preview() taps a row's visible button and waits until the preview
 * screen has laid out its timeline. Each test seeds the current program and class index through
 * the home(...) lambda before launch, then checks the started ClassActivity intent, a popup
 * confirmation or the saved progress in stats(). Timeline positions are fixed: 0 is the program
 * name, 1 the class count, and from 2 on there is one row per class in order, so position 3 is the
 * second class.
 */
package com.talmevan.yoga.home;

import static com.talmevan.yoga.Screens.*;
import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.ClassActivity;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.fragment.HomeScreenFragment;
import com.talmevan.yoga.fragment.dialog.UnlockOptionsDialogFragment;
import com.talmevan.yoga.programs.fragment.ProgramPreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Programs tab. Rows in screen order: 1 Yoga Foundations (classes 10, 11, 12), 2 Morning Flow (20, 21),
 * 4 Core Strength (locked), 7 Slow and Deep (locked).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTabTest {

    private static RecyclerView programs(HomeActivity home) throws Exception {
        // The list fills asynchronously, so the count of 4 from the class comment is awaited
        // before any row is read.
        RecyclerView list = tab(home, 2, R.id.programsRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return list;
    }

    /** Taps the row's visible button (preview, or enrolled for the current program) and waits for the preview. */
    private static RecyclerView preview(HomeActivity home, int row) throws Exception {
        View program = row(programs(home), row);
        // The current program shows the enrolled button in place of the preview button, as the
        // first test asserts, so whichever one is visible gets tapped.
        View button = program.findViewById(R.id.previewProgramButton);
        (button.getVisibility() == View.VISIBLE ? button : program.findViewById(R.id.enrolledProgramButton)).performClick();
        waitFor(() -> screen(home) instanceof ProgramPreviewFragment);
        RecyclerView timeline = home.findViewById(R.id.program_preview_rv);
        // A view holder at position 1 means the timeline is bound past its header; reading rows
        // earlier would find nothing.
        waitFor(() -> timeline.findViewHolderForAdapterPosition(1) != null);
        return timeline;
    }

    @Test
    public void programsShowTheirLockAndWhichIsCurrent() throws Exception {
        // Yoga Foundations, program 1, is current, so its row shows the enrolled button, no
        // preview button and no lock.
        HomeActivity home = home(false, s -> s.setCurrentProgramId(1));
        RecyclerView list = programs(home);
        View current = row(list, 0);
        assertEquals("Yoga Foundations", text(current, R.id.programName));
        assertEquals("3 classes", text(current, R.id.programClassCount));
        assertEquals("20-25 mins a class", text(current, R.id.programClassTime));
        assertEquals(View.VISIBLE, current.findViewById(R.id.enrolledProgramButton).getVisibility());
        assertEquals(View.GONE, current.findViewById(R.id.previewProgramButton).getVisibility());
        assertEquals(View.GONE, current.findViewById(R.id.programLockIcon).getVisibility());
        // Row 2 is Core Strength, which is locked and not current, so it keeps both the preview
        // button and the lock icon.
        View coreStrength = row(list, 2);
        assertEquals(View.VISIBLE, coreStrength.findViewById(R.id.previewProgramButton).getVisibility());
        assertEquals(View.VISIBLE, coreStrength.findViewById(R.id.programLockIcon).getVisibility());
    }

    @Test
    public void thePreviewShowsTheProgramAndStartingItAsksThenMakesItCurrent() throws Exception {
        HomeActivity home = home(false, s -> s.setCurrentProgramId(1));
        // Row 1 is Morning Flow, which is neither current nor locked.
        RecyclerView timeline = preview(home, 1);
        assertEquals("Morning Flow", text(row(timeline, 0), R.id.programName));
        assertEquals("2 classes in this program", text(row(timeline, 1), R.id.totalClassesInProgram));
        View wakeUp = row(timeline, 2);
        // The first class row, at timeline position 2, is labelled day 1.
        assertEquals("1", text(wakeUp, R.id.dayOfClass));
        assertEquals("Wake Up", text(wakeUp, R.id.programClassName));
        assertEquals("Open Hips", text(row(timeline, 3), R.id.programClassName));
        View start = home.findViewById(R.id.start_program_ll);
        waitFor(() -> start.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.program_lock_icon).getVisibility());

        start.performClick();
        // The start tap opens a popup whose item 1 is the confirmation; only after it is the
        // program saved as current.
        clickPopupItem(1);
        waitFor(() -> start.getVisibility() == View.GONE);
        UserProgress stats = stats();
        assertEquals(2, stats.getCurrentProgramId());
        // Starting Morning Flow makes program 2 current, with class index 0.
        assertEquals(0, stats.getCurrentProgramClassIndex());

        home.findViewById(R.id.back_navigation_button).performClick();
        // The fragment change from the back tap runs on the main looper, so the looper is drained
        // before checking that the activity stays open and the home screen is back.
        idle();
        assertFalse(home.isFinishing());
        assertTrue(screen(home) instanceof HomeScreenFragment);
    }

    @Test
    public void theCurrentClassOfTheEnrolledProgramOpensWithTheProgramsId() throws Exception {
        HomeActivity home = home(false, s -> {
            s.setCurrentProgramId(1);
            s.setCurrentProgramClassIndex(1);
        });
        // Class index 1 of program 1 is class 11, the second class, at timeline position 3; the
        // current class opens with no popup.
        row(preview(home, 0), 3).performClick();
        Intent next = started(home, ClassActivity.class);
        assertEquals(11, next.getIntExtra("classIdKey", 0));
        assertEquals(1, next.getIntExtra("programIdKey", 0));
    }

    @Test
    public void anotherClassOfTheEnrolledProgramAsksThenBecomesCurrentAndOpens() throws Exception {
        HomeActivity home = home(false, s -> s.setCurrentProgramId(1));
        // Position 4 is the third class, 12; the lambda sets no class index and this class is not
        // the current one, so a popup must confirm before anything starts.
        row(preview(home, 0), 4).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        clickPopupItem(1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(12, next.getIntExtra("classIdKey", 0));
        assertEquals(1, next.getIntExtra("programIdKey", 0));
        // Confirming moves the current class index to 2, the third class.
        assertEquals(2, stats().getCurrentProgramClassIndex());
    }

    @Test
    public void aClassOfAProgramNotStartedSaysSo() throws Exception {
        HomeActivity home = home(false, s -> s.setCurrentProgramId(1));
        // Position 2 of Morning Flow's timeline is its first class; Morning Flow is not the
        // current program, so no class starts and a toast explains why.
        row(preview(home, 1), 2).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // The toast uses a custom view, so its message is read from that view's text field.
        assertEquals("Please start this program first.", text(ShadowToast.getLatestToast().getView(), R.id.message_text));
    }

    @Test
    public void aLockedProgramOffersTheUnlockOptions() throws Exception {
        HomeActivity home = home(false, s -> s.setCurrentProgramId(1));
        // Row 2 is Core Strength, which is locked: its preview shows the lock icon, and the start
        // tap leads to the unlock dialog instead of the popup.
        preview(home, 2);
        View start = home.findViewById(R.id.start_program_ll);
        waitFor(() -> start.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.program_lock_icon).getVisibility());
        start.performClick();
        waitFor(() -> screen(home) instanceof UnlockOptionsDialogFragment);
        assertEquals("Core Strength", text(screen(home).getView(), R.id.unlock_class_name));
    }
}
