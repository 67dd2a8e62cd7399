/*
 * Drives the Home tab under Robolectric. Each test first seeds a user through user(...) and
 * related helpers, then launches HomeActivity with home(), finds a row by its display-item class,
 * reads its texts and taps it. A tap either starts another activity, checked through started(...),
 * swaps the shown screen, checked through screen(...), or writes to the user's stats, which are
 * read back through stats(). Writes and row removals finish asynchronously, so those checks poll
 * with TestSupport.waitFor instead of asserting at once. Seeding always comes before home() in
 * these tests.
 */
package com.talmevan.yoga.home;

import static com.talmevan.yoga.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.calvora.yogadb.model.HistoryEntry;
import com.google.firebase.database.FirebaseDatabase;
import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.*;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.firebase.FirebaseMapper;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.fragment.dialog.KriyaStoreFragment;
import com.talmevan.yoga.homescreen.displayitem.*;
import com.talmevan.yoga.preferences.AppPreferences;
import com.talmevan.yoga.programs.fragment.ProgramPreviewFragment;
import com.talmevan.yoga.progressWheel.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The Home tab: its rows for a user whose data the test made, and their taps (the goal row: GoalTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** Home after more than four starts of the app. */
    private static HomeActivity launchAfterFiveStarts() throws Exception {
        // The start count is written before home(), so the launched activity already sees five
        // starts; tests that skip this step get no rating row, as the first test asserts.
        new AppPreferences(app()).setPreferenceValue(AppPreferences.Preference.TOTAL_SESSION_COUNT, 5);
        return home();
    }

    @Test
    public void theNextClassCardShowsTheCurrentProgramsClassAndOpensIt() throws Exception {
        // The lambda makes program 7 current at class index 1, and the card then opens class 70 of
        // that program.
        user(false, p -> {
            p.setCurrentProgramId(7);
            p.setCurrentProgramClassIndex(1);
        });
        HomeActivity home = home();

        View card = row(home, ClassProgressRow.class);
        assertEquals("Next in Slow and Deep", text(card, R.id.home_text));
        assertEquals("30 mins · Intermediate", text(card, R.id.class_helper_text));
        // This user sees neither the rating row, since the start count was not raised, nor the
        // meditation promotion row, while program 7 is current.
        assertNull(row(home, AppRatingPromotionRow.class));
        assertNull(row(home, FeatureRow.class));
        card.performClick();
        Intent intent = started(home, ClassActivity.class);
        // Ids travel as int extras under these keys; 0 is only getIntExtra's fallback, so a
        // missing extra fails the check.
        assertEquals(70, intent.getIntExtra("classIdKey", 0));
        assertEquals(7, intent.getIntExtra("programIdKey", 0));
    }

    @Test
    public void closingTheRatingCardRecordsItAndTheCardGoes() throws Exception {
        user(false, p -> { });
        HomeActivity home = launchAfterFiveStarts();
        View card = row(home, AppRatingPromotionRow.class);
        // The request text is formatted with 3, the same number of points that the review and
        // feedback taps later add.
        assertEquals(home.getString(R.string.app_rating_request_for_kriya_points, 3), text(card, R.id.rating_promotion_text));

        card.findViewById(R.id.close_promotion_button).performClick();
        // The row leaves only after the close is handled, so the test polls instead of asserting
        // at once.
        TestSupport.waitFor(() -> row(home, AppRatingPromotionRow.class) == null);
        // Closing stores 1 as the promotion outcome; the review path stores 3 and the feedback
        // path stores 2.
        assertEquals(1, stats().getAppRatingPromotionComplete());
    }

    @Test
    public void fiveStarsLeadToTheReviewWhichRecordsItsAnswerAndPoints() throws Exception {
        user(false, p -> { });
        HomeActivity home = launchAfterFiveStarts();
        View card = row(home, AppRatingPromotionRow.class);
        ((RatingBar) card.findViewById(R.id.rating_bar)).setRating(5f);
        // Five stars show the good-rating layout and hide the bad one; the next test expects the
        // reverse at four stars.
        assertEquals(View.VISIBLE, card.findViewById(R.id.rating_good_ll).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.rating_bad_ll).getVisibility());

        card.findViewById(R.id.give_review_button).performClick();
        // Polls on the points, which go from 0 to 3 once the answer is saved; the outcome is
        // checked only after that.
        TestSupport.waitFor(() -> stats().getKriyaPts() == 3);
        assertEquals(3, stats().getAppRatingPromotionComplete());
        // After the review tap, the next started activity views this app's store page.
        assertEquals("market://details?id=com.talmevan.yoga", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void fewerStarsLeadToTheFeedbackWhichRecordsItsAnswerAndPoints() throws Exception {
        user(false, p -> { });
        HomeActivity home = launchAfterFiveStarts();
        View card = row(home, AppRatingPromotionRow.class);
        ((RatingBar) card.findViewById(R.id.rating_bar)).setRating(4f);
        assertEquals(View.GONE, card.findViewById(R.id.rating_good_ll).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.rating_bad_ll).getVisibility());

        card.findViewById(R.id.give_feedback_button).performClick();
        TestSupport.waitFor(() -> stats().getKriyaPts() == 3);
        assertEquals(2, stats().getAppRatingPromotionComplete());
        // Feedback goes through a chooser; the mail intent it wraps is read from EXTRA_INTENT, and
        // its scheme-specific part is the support address.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@app.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void noToTheGoalQuestionRecordsTheAnswer() throws Exception {
        // The lambda gives the user a total duration of 600, and for this user the goal question
        // row is shown.
        user(false, p -> p.setTotalDuration(600));
        HomeActivity home = home();
        row(home, GoalPreferenceRow.class).findViewById(R.id.goals_user_preference_no).performClick();
        TestSupport.waitFor(() -> row(home, GoalPreferenceRow.class) == null);
        // The stored answer is a boxed Boolean, compared by value with FALSE.
        assertEquals(Boolean.FALSE, stats().getGoalUserResponse());
    }

    @Test
    public void yesToTheReminderQuestionSavesTheDefaultRemindersSetsTheirAlarmsAndSaysSo() throws Exception {
        // A weekly goal of 2 is set, and the yes answer then saves exactly two default reminders.
        user(false, p -> p.setWeeklyGoal(2));
        HomeActivity home = home();
        row(home, ReminderPreferenceRow.class).findViewById(R.id.reminders_user_preference_yes).performClick();

        TestSupport.waitFor(() -> row(home, ReminderPreferenceRow.class) == null);
        assertEquals(Boolean.TRUE, stats().getReminderUserResponse());
        List<ReminderSlot> saved = await(repository().loadReminders());
        assertEquals(2, saved.size());
        // Day 2 is Calendar.MONDAY, the same constant ReminderSchedulerTest passes to
        // setDayOfWeek, so the second default reminder is Monday at 18:45.
        assertEquals(2, saved.get(1).getDayOfWeek());
        assertEquals(18, saved.get(1).getHour());
        assertEquals(45, saved.get(1).getMinute());
        // There is one alarm per saved reminder: two slots give two scheduled alarms.
        assertEquals(2, shadowOf(home.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        assertEquals("Reminders created.", toastTitle());
    }

    @Test
    public void noToTheReminderQuestionRecordsTheAnswer() throws Exception {
        user(false, p -> p.setWeeklyGoal(2));
        HomeActivity home = home();
        row(home, ReminderPreferenceRow.class).findViewById(R.id.reminders_user_preference_no).performClick();

        TestSupport.waitFor(() -> row(home, ReminderPreferenceRow.class) == null);
        assertEquals(Boolean.FALSE, stats().getReminderUserResponse());
        // With the no answer nothing is scheduled, so the shadow alarm manager holds no alarms.
        assertTrue(shadowOf(home.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void totalClassesCountsTheClassesAndOpensTheCompletedClasses() throws Exception {
        user(false, p -> { });
        // Two finished classes, ids 3 and 5, make the total read 2.
        classDone(3);
        classDone(5);
        HomeActivity home = home();

        View total = row(home, TotalClassesRow.class);
        assertEquals("2", text(total, R.id.row_stats_value));
        assertEquals("classes", text(total, R.id.row_stats_unit));
        total.performClick();
        started(home, CompletedClassesActivity.class);
    }

    @Test
    public void pointsShowForAUserWithoutSubscriptionAndOpenThePointsStore() throws Exception {
        user(false, p -> p.setKriyaPts(7));
        HomeActivity home = home();

        View points = row(home, KriyaPointsRow.class);
        assertEquals("7", text(points, R.id.row_stats_value));
        assertEquals("points", text(points, R.id.row_stats_unit));
        points.performClick();
        // The store is a fragment swapped into the activity, not a new activity; its balance text
        // fills in later, hence the poll.
        assertTrue(screen(home) instanceof KriyaStoreFragment);
        TestSupport.waitFor(() -> "You have 7 Kriya Points".equals(text(screen(home).getView(), R.id.kriya_pts_user)));
    }

    @Test
    public void aSubscriberSeesNoPointsRowAndIsAskedToRateWithoutPoints() throws Exception {
        // With the subscription override set to 1, the points row disappears and the rating
        // request uses the premium text, which offers no points.
        user(false, p -> p.setSubscriptionTypeOverride(1));
        HomeActivity home = launchAfterFiveStarts();
        assertNull(row(home, KriyaPointsRow.class));
        assertEquals(home.getString(R.string.app_rating_request_premium_user),
                text(row(home, AppRatingPromotionRow.class), R.id.rating_promotion_text));
    }

    @Test
    public void theBadgeLevelRowShowsTheLevelAndOpensTheBadges() throws Exception {
        user(false, p -> { });
        // One earned badge entry, with id 1 and the current date, is saved through the mapper,
        // alongside two finished classes.
        HistoryEntry earned = new HistoryEntry();
        earned.setId(1);
        earned.setCreatedDate(new Date());
        FirebaseWriter.saveBadge(FirebaseMapper.toFirebaseBadge(earned));
        classDone(3);
        classDone(5);
        HomeActivity home = home();

        View level = row(home, BadgesRow.class);
        assertEquals("Baby Yogi", text(level, R.id.progress_title));
        assertEquals("3 more classes to the next level", text(level, R.id.row_progress_helper_text));
        // Two classes done and three more to go put the next level at five, and 2 of 5 is the 40%
        // shown on the wheel.
        assertEquals("40%", ((ProgressWheel) level.findViewById(R.id.progress_value_indicator)).getText());
        level.performClick();
        started(home, UserBadgesActivity.class);
    }

    @Test
    public void theMeditationPromotionOpensProgramSevensPreview() throws Exception {
        user(false, p -> { });
        HomeActivity home = home();
        // With no current program, the class card shows the start text.
        assertEquals(home.getString(R.string.home_text_start), text(row(home, ClassProgressRow.class), R.id.home_text));
        View promotion = row(home, FeatureRow.class);
        assertEquals(home.getString(R.string.check_out_meditation_promotion), text(promotion, R.id.feature_promotion_text));

        promotion.findViewById(R.id.feature_check_out_button).performClick();
        assertTrue(screen(home) instanceof ProgramPreviewFragment);
        // The promotion opens the preview of program 7, passed as the programKey argument.
        assertEquals(7, screen(home).getArguments().getInt("programKey"));
    }

    @Test
    public void closingTheMeditationPromotionRemovesItForGood() throws Exception {
        user(false, p -> { });
        HomeActivity home = home();
        row(home, FeatureRow.class).findViewById(R.id.close_promotion_button).performClick();
        // The row goes at once, with no polling, and a fresh home() no longer shows it, so the
        // dismissal outlives the activity.
        assertNull(row(home, FeatureRow.class));
        assertNull(row(home(), FeatureRow.class));
    }

    @Test
    public void theTipForTheClassCountShows() throws Exception {
        user(false, p -> { });
        classDone(3);
        // One class is done, and the tip list is written straight to the database under key "1" of
        // UserTips before launch.
        FirebaseDatabase.getInstance().getReference().child("UserTips").child("1").setValue(Arrays.asList("Breathe out slowly."));
        HomeActivity home = home();
        // Tips arrive from the database after launch, so the row is awaited before its text is
        // read.
        TestSupport.waitFor(() -> row(home, TipRow.class) != null);
        assertEquals("Breathe out slowly.", text(row(home, TipRow.class), R.id.tipDescription));
    }
}
