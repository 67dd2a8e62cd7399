/*
 * Checks the goal flow from the home screen. The goal question row leads to EditGoalFragment and
 * the goal row to GoalProgressFragment. Both show figures computed from the weekly goal and this
 * week's classes. Since home(weeklyGoal) always sets up exactly one active day, every figure
 * follows from one day against the chosen goal. editor and goalProgress open their screens from
 * the matching home row and wait until the count is filled before returning, because loading is
 * asynchronous.
 */
package com.talmevan.yoga.home;

import static com.talmevan.yoga.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.Screens;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.fragment.EditGoalFragment;
import com.talmevan.yoga.fragment.GoalProgressFragment;
import com.talmevan.yoga.fragment.HomeScreenFragment;
import com.talmevan.yoga.homescreen.displayitem.GoalPreferenceRow;
import com.talmevan.yoga.homescreen.displayitem.GoalRow;
import com.talmevan.yoga.progressWheel.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** The Home goal question and goal row, the goal editor and goal progress. */
@RunWith(RobolectricTestRunner.class)
public class GoalTest {

    /** Home for a user who has practised, with this weekly goal and one class done today. */
    private static HomeActivity home(int weeklyGoal) throws Exception {
        user(false, p -> {
            p.setTotalDuration(600);
            p.setWeeklyGoal(weeklyGoal);
        });
        // This single class is the one active day behind every count and percentage below.
        classDone(3);
        return Screens.home();
    }

    /** "Yes" to the Home goal question: the goal editor with the goal loaded. */
    private static View editor(HomeActivity home) throws Exception {
        row(home, GoalPreferenceRow.class).findViewById(R.id.goals_user_preference_yes).performClick();
        assertTrue(screen(home) instanceof EditGoalFragment);
        View editor = screen(home).getView();
        // The wait is for the load to finish; the value is 0 because every caller uses home(0).
        TestSupport.waitFor(() -> "0".equals(text(editor, R.id.goal_count)));
        return editor;
    }

    /** A tap on the Home goal row: goal progress, loaded. */
    private static View goalProgress(HomeActivity home) throws Exception {
        row(home, GoalRow.class).performClick();
        assertTrue(screen(home) instanceof GoalProgressFragment);
        View screen = screen(home).getView();
        TestSupport.waitFor(() -> !text(screen, R.id.goal_count).isEmpty());
        return screen;
    }

    private static int sector(View screen) {
        // Reads the progress view's private progress field by reflection; the tests compare it as
        // a sector size that reaches 180 at a met goal.
        return ReflectionHelpers.getField(screen.findViewById(R.id.goal_progress_csv), "progress");
    }

    @Test
    public void minusAndPlusKeepTheGoalWithinZeroAndSeven() throws Exception {
        View editor = editor(home(0));
        // At 0 minus is disabled; seven plus taps reach 7 and disable plus, and one minus
        // re-enables both.
        assertFalse(editor.findViewById(R.id.goal_decrease).isEnabled());

        for (int i = 0; i < 7; i++) {
            click(editor, R.id.goal_increase);
        }
        assertEquals("7", text(editor, R.id.goal_count));
        assertFalse(editor.findViewById(R.id.goal_increase).isEnabled());
        click(editor, R.id.goal_decrease);
        assertEquals("6", text(editor, R.id.goal_count));
        assertTrue(editor.findViewById(R.id.goal_increase).isEnabled());
        assertTrue(editor.findViewById(R.id.goal_decrease).isEnabled());
    }

    @Test
    public void saveWritesTheWeeklyGoalAndTheGoalAnswerAndGoesBack() throws Exception {
        HomeActivity home = home(0);
        View editor = editor(home);
        click(editor, R.id.goal_increase);
        click(editor, R.id.goal_increase);
        click(editor, R.id.goal_increase);
        click(editor, R.id.save_goal);

        // Saving returns to home at once with a stored goal of 3 and a true goal answer. Once the
        // list reloads, the question row gives way to the goal row.
        assertTrue(screen(home) instanceof HomeScreenFragment);
        assertEquals(3, stats().getWeeklyGoal());
        assertEquals(Boolean.TRUE, stats().getGoalUserResponse());
        TestSupport.waitFor(() -> row(home, GoalRow.class) != null);
        assertNull(row(home, GoalPreferenceRow.class));
    }

    @Test
    public void theGoalRowAndGoalProgressShowThisWeekAndEditOpensTheEditor() throws Exception {
        HomeActivity home = home(3);
        View row = row(home, GoalRow.class);
        // Worked: one active day against a goal of 3 shows 33%, and 3 - 1 = 2 days are left.
        assertEquals("33%", ((ProgressWheel) row.findViewById(R.id.goal_progress_indicator)).getText());
        assertEquals("2 more days this week", text(row, R.id.goal_row_helper_text));

        View screen = goalProgress(home);
        assertEquals("1", text(screen, R.id.goal_count));
        assertEquals("3 days", text(screen, R.id.user_goal_days));
        assertEquals("2 more days to reach your goal", text(screen, R.id.goal_message));
        assertEquals(View.GONE, screen.findViewById(R.id.goal_success_text).getVisibility());
        // One of three days fills 60, a third of the 180 shown when the goal is met.
        assertEquals(60, sector(screen));
        // Marks follow Calendar.DAY_OF_WEEK, with Sunday as 1. Later days are hidden, today has
        // the orange check from the class done, and earlier days show the grey cross.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int[] days = {R.id.goalDay1, R.id.goalDay2, R.id.goalDay3, R.id.goalDay4, R.id.goalDay5, R.id.goalDay6, R.id.goalDay7};
        for (int day = 1; day <= 7; day++) {
            ImageView mark = screen.findViewById(days[day - 1]);
            if (day > today) {
                assertEquals(View.INVISIBLE, mark.getVisibility());
            } else {
                assertEquals(day == today ? R.drawable.ic_check_fill_orange : R.drawable.ic_fill_cross_grey,
                        shadowOf(mark.getDrawable()).getCreatedFromResId());
            }
        }

        click(screen, R.id.edit_goal_button);
        assertTrue(screen(home) instanceof EditGoalFragment);
        View editor = screen(home).getView();
        // Edit opens the editor loaded with the current goal of 3.
        TestSupport.waitFor(() -> "3".equals(text(editor, R.id.goal_count)));
    }

    @Test
    public void reachingTheGoalShowsTheSuccessMessages() throws Exception {
        HomeActivity home = home(1);
        // With a goal of 1, the single day meets it: the row shows the reached-goal text, and the
        // progress screen shows the success message and the full 180 sector.
        assertEquals(home.getString(R.string.wohoo_reached_weekly_goal), text(row(home, GoalRow.class), R.id.goal_row_helper_text));
        View screen = goalProgress(home);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.goal_success_text).getVisibility());
        assertEquals("You've reached your weekly goal!", text(screen, R.id.goal_message));
        assertEquals(180, sector(screen));
    }
}
