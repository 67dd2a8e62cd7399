/*
 * Drives a class from its screen into the video screen and back, then checks what the return
 * changed. Both tests start from the stats saved in the @Before method and use watchAndLeave,
 * which plays the video, presses back and hands the video screen's result intent to the class
 * screen, since Robolectric delivers no activity result on its own. The seconds it returns are
 * measured at run time, so the expected totals add them instead of fixing a number. The first test
 * starts with progress past 80% of the 10 s media and expects the class counted; the second starts
 * with none and expects only time and points.
 */
package com.talmevan.yoga.yogaclass;

import static com.talmevan.yoga.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.firebase.database.DataSnapshot;
import com.calvora.yogadb.model.YogaClass;
import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.ClassActivity;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.activity.YogaVideoActivity;
import com.talmevan.yoga.firebase.FirebasePaths;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.firebase.model.UserProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Coming back from the video: time and points, the program's next class, the class record and the feedback dialog. */
@RunWith(RobolectricTestRunner.class)
public class FinishClassTest {

    /** A guest in program 1 (Foundation Poses is its first class) with 3 points and 1190 s toward the next one. */
    @Before
    public void guestInAProgram() throws Exception {
        Video.newGuest();
        Video.tenSecondMedia();
        UserProgress stats = stats();
        stats.setKriyaPts(3);
        // The tests expect 590 + seconds afterward, which is 1190 + seconds less 600, while points
        // go from 3 to 4 even when the class is not counted, so the point comes from time watched.
        stats.setKriyaDuration(1190);
        stats.setTotalDuration(100);
        FirebaseWriter.saveStats(stats);
    }

    /** Plays the class's video from where the class screen starts it, and leaves; returns the viewing's seconds. */
    private int watchAndLeave(ClassActivity classScreen, boolean resume) throws Exception {
        View card = list(classScreen, R.id.classDetailsRecyclerView).getChildAt(0);
        card.findViewById(R.id.class_play_button).performClick();
        if (resume) {
            clickPopupItem(0);
        }
        // Peeked before follow so the same request can be answered below; receiveResult matches
        // the result to it.
        Intent request = shadowOf(classScreen).peekNextStartedActivity();
        YogaVideoActivity video = follow(classScreen, YogaVideoActivity.class);
        // The player must be ready before back, or the result carries a completed fraction of 0,
        // as PlayAndVideoTest's back-before-load test expects.
        Video.prepared(video);
        video.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        // Runs the class screen's result handling, which is where time, points, the class record
        // and the feedback dialog come from.
        shadowOf(classScreen).receiveResult(request, Activity.RESULT_OK, shadowOf(video).getResultIntent());
        // viewTime is a whole number of seconds measured by the video screen, so it varies between
        // runs.
        return shadowOf(video).getResultIntent().getBundleExtra("VideoInfo").getInt("viewTime");
    }

    @Test
    public void finishingAProgramClassCountsItMovesTheProgramOnAndTakesFeedback() throws Exception {
        // With every media file 10000 ms long, position 6000 brings up the resume popup and
        // progress 8500 is 85% of the video, over the 80% that counts the class.
        Video.prefs().setVideoPosition("foundation_poses.mp4", 6000);
        Video.prefs().setVideoProgress("foundation_poses.mp4", 8500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.openClassDetail(10, 1);
        ClassActivity classScreen = follow(home, ClassActivity.class);
        int seconds = watchAndLeave(classScreen, true);

        // Saving and the dialog finish asynchronously; waiting for both the badge list and a
        // filled level-up line keeps the asserts below from reading a half-built dialog.
        TestSupport.waitFor(() -> classScreen.findViewById(R.id.earned_badges_list) != null
                && text(classScreen.findViewById(android.R.id.content), R.id.classes_number_for_level_up).length() > 0);
        UserProgress stats = stats();
        assertEquals(100 + seconds, stats.getTotalDuration());
        assertEquals(4, stats.getKriyaPts());
        assertEquals(590 + seconds, stats.getKriyaDuration());
        // Index 0 was Foundation Poses, the class just finished, so the program now points at its
        // second class.
        assertEquals(1, stats.getCurrentProgramClassIndex());
        // Only a counted viewing writes a class record; the under-80% test expects none.
        List<YogaClass> done = await(repository().loadAllClasses());
        assertEquals(1, done.size());
        assertEquals(10, done.get(0).getClassId());
        // Counting the class clears its saved position and progress, so its next play starts at 0
        // with no resume popup.
        assertEquals(0, Video.prefs().getVideoPosition("foundation_poses.mp4"));
        assertEquals(0, Video.prefs().getVideoProgress("foundation_poses.mp4"));

        View dialog = classScreen.findViewById(android.R.id.content);
        assertEquals("You earned 1 Kriya Point", text(dialog, R.id.kriya_points_received_text));
        View badge = ((android.view.ViewGroup) dialog.findViewById(R.id.earned_badges_list)).getChildAt(0);
        assertEquals("First Step", text(badge, R.id.badge_name));
        assertEquals("Woohoo! You earned the First Step badge.", text(badge, R.id.badge_description));
        assertEquals(1, await(repository().loadBadges()).size());
        assertEquals("4 more classes to the next level", text(dialog, R.id.classes_number_for_level_up));
        // The improvement options stay hidden until a rating is set.
        assertEquals(View.GONE, dialog.findViewById(R.id.improve_wrapper).getVisibility());

        ((RatingBar) dialog.findViewById(R.id.rating_session)).setRating(3);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.improve_wrapper).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.session_summary_wrapper).getVisibility());
        View length = dialog.findViewById(R.id.class_length_button);
        // Only class length is picked, so the speed button keeps the disabled color and the saved
        // feedback has no classSpeed.
        length.performClick();
        int accent = ContextCompat.getColor(classScreen, R.color.app_accent_color);
        int off = ContextCompat.getColor(classScreen, R.color.disabled_background_color);
        assertEquals(accent, ((GradientDrawable) length.getBackground()).getColor().getDefaultColor());
        assertEquals(off, ((GradientDrawable) dialog.findViewById(R.id.class_speed_button).getBackground()).getColor().getDefaultColor());
        ((EditText) dialog.findViewById(R.id.additional_comments)).setText("More twists please");
        dialog.findViewById(R.id.submit_button).performClick();

        TestSupport.waitFor(() -> classScreen.findViewById(R.id.rating_session) == null);
        DataSnapshot feedback = read(FirebasePaths.getFeedbackRef());
        assertEquals(1, feedback.getChildrenCount());
        Map<?, ?> saved = feedback.getChildren().iterator().next().getValue(Map.class);
        assertEquals("To be Improved", saved.get("classLength"));
        assertNull(saved.get("classSpeed"));
        assertEquals("More twists please", saved.get("additionalComments"));
        // The store returns whole numbers as Long, so they are compared through intValue.
        assertEquals(3, ((Number) saved.get("classRating")).intValue());
        assertEquals(10, ((Number) saved.get("classId")).intValue());
    }

    @Test
    public void aViewingUnderEightyPercentKeepsTimeAndPointsOnly() throws Exception {
        Intent intent = new Intent(app(), ClassActivity.class).putExtra("classIdKey", 10).putExtra("programIdKey", 1);
        ClassActivity classScreen = Robolectric.buildActivity(ClassActivity.class, intent).setup().get();
        int seconds = watchAndLeave(classScreen, false);

        // Nothing on screen marks the end of saving, so the test waits for the total time to
        // change.
        TestSupport.waitFor(() -> stats().getTotalDuration() == 100 + seconds);
        UserProgress stats = stats();
        // Points and Kriya time still change: 1190 + seconds earns the point without the class
        // being counted.
        assertEquals(4, stats.getKriyaPts());
        assertEquals(590 + seconds, stats.getKriyaDuration());
        assertEquals(0, stats.getCurrentProgramClassIndex());
        assertTrue(await(repository().loadAllClasses()).isEmpty());
        // No fragments means no feedback dialog was shown.
        assertTrue(classScreen.getSupportFragmentManager().getFragments().isEmpty());
    }
}
