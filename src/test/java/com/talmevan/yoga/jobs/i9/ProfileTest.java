package com.talmevan.yoga.jobs.i9;

import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;
import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.CompletedClassesActivity;
import com.talmevan.yoga.activity.DownloadsActivity;
import com.talmevan.yoga.activity.EditProfileActivity;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.activity.RemindersActivity;
import com.talmevan.yoga.activity.UserBadgesActivity;
import com.talmevan.yoga.activity.WalkthroughActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.data.VideoViewInfo;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.firebase.model.Badge;
import com.talmevan.yoga.fragment.EditGoalFragment;
import com.talmevan.yoga.fragment.dialog.UnlockOptionsDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsTheUserAndItsRowsOpenTheScreens() throws Exception {
        final HomeActivity home = Steps.signedInHome();
        FirebaseWriter.saveName("Ana");
        FirebaseWriter.saveKriyaPts(3);
        classDone(3);
        classDone(5);
        Badge badge = new Badge();
        badge.setBadgeId(1);
        FirebaseWriter.saveBadge(badge);
        Steps.openProfile(home);
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return "2".equals(Steps.text(home, R.id.total_classes)) && "Ana".equals(Steps.text(home, R.id.profile_screen_title_text));
            }
        });
        assertEquals("You have 3 Kriya Points", Steps.text(home, R.id.profile_screen_helper_text));
        assertEquals("Classes", Steps.text(home, R.id.classes_label));
        assertEquals("1", Steps.text(home, R.id.total_badges));
        assertEquals("Badge", Steps.text(home, R.id.badges_label));
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return ((ImageView) home.findViewById(R.id.profile_picture)).getDrawable() != null;
            }
        });

        assertTrue(home.findViewById(R.id.upgrade_account_wrapper).isShown());
        tap(home, R.id.upgrade_account_wrapper);
        assertTrue(shownFragment(home) instanceof UnlockOptionsDialogFragment);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        tap(home, R.id.edit_profile_button);
        assertEquals(EditProfileActivity.class.getName(), started(home));
        tap(home, R.id.activity_wrapper);
        assertEquals(CompletedClassesActivity.class.getName(), started(home));
        tap(home, R.id.badges_wrapper);
        assertEquals(UserBadgesActivity.class.getName(), started(home));
        tap(home, R.id.downloads_wrapper);
        assertEquals(DownloadsActivity.class.getName(), started(home));
        tap(home, R.id.reminders_wrapper);
        assertEquals(RemindersActivity.class.getName(), started(home));
        tap(home, R.id.goals_wrapper);
        assertTrue(shownFragment(home) instanceof EditGoalFragment);
    }

    @Test
    public void aSubscriberSeesNoUpgradeRow() throws Exception {
        final HomeActivity home = Steps.signedInHome();
        FirebaseWriter.saveSubscriptionType(1);
        Steps.openProfile(home);
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return "0".equals(Steps.text(home, R.id.total_classes));
            }
        });
        assertFalse(home.findViewById(R.id.upgrade_account_wrapper).isShown());
    }

    @Test
    public void logoutSignsOutCancelsRemindersAndShowsTheWalkthrough() throws Exception {
        final HomeActivity home = Steps.signedInHome();
        ReminderSlot reminder = new ReminderSlot();
        reminder.setDayOfWeek(Calendar.MONDAY);
        reminder.setHour(7);
        reminder.setMinute(30);
        reminder.setCreatedOn(new Date());
        CalvoRaApplication.getComponent().getAnalytics().saveSession(reminder);
        CalvoRaApplication.getComponent().getNotificationService().scheduleReminder(reminder);
        final AlarmManager alarms = home.getSystemService(AlarmManager.class);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        Steps.openProfile(home);

        tap(home, R.id.logout_wrapper);
        Steps.chooseFromPopup(0);
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return home.isFinishing();
            }
        });

        assertNull(FirebaseAuth.getInstance().a());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        WalkthroughActivity walkthrough = Steps.next(home, WalkthroughActivity.class);
        assertTrue(walkthrough.findViewById(R.id.walkthroughPager).isShown());
    }

    @Test
    public void logoutWithoutNetworkSaysSoAndKeepsTheUser() throws Exception {
        HomeActivity home = Steps.signedInHome();
        Steps.openProfile(home);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(null);

        tap(home, R.id.logout_wrapper);
        Steps.chooseFromPopup(0);

        assertEquals("Internet unavailable.", Steps.toastTitle());
        assertNotNull(FirebaseAuth.getInstance().a());
        assertFalse(home.isFinishing());
    }

    private static void classDone(int classId) {
        VideoViewInfo view = new VideoViewInfo();
        view.setClassID(classId);
        view.setViewedOn(System.currentTimeMillis());
        FirebaseWriter.saveClassView(view);
    }

    private static void tap(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shownFragment(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String started(HomeActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }
}
