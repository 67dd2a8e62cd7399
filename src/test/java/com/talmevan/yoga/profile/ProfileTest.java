/*
 * Checks the profile page of the home screen's drawer: the stored name, Kriya points, class and
 * badge counts with their labels, the picture, and the rows that open other screens. The upgrade
 * row depends on the stored subscription type. Logout is traced through its confirm popup: online
 * it signs out, cancels scheduled reminder alarms and ends on the walkthrough; offline it shows a
 * toast and keeps the user signed in. Each test writes its data through FirebaseWriter or the app
 * component before or after opening drawer page 2, then waits for the page to show it.
 */
package com.talmevan.yoga.profile;

import static com.talmevan.yoga.Screens.*;
import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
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
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.firebase.model.Badge;
import com.talmevan.yoga.fragment.EditGoalFragment;
import com.talmevan.yoga.fragment.dialog.UnlockOptionsDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsTheUserAndItsRowsOpenTheScreens() throws Exception {
        final HomeActivity home = home(false, s -> { });
        FirebaseWriter.saveName("Ana");
        FirebaseWriter.saveKriyaPts(3);
        classDone(3);
        classDone(5);
        Badge badge = new Badge();
        badge.setBadgeId(1);
        FirebaseWriter.saveBadge(badge);
        drawer(home, 2);
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                // Counts and name arrive asynchronously, so both are polled before the other
                // labels are read.
                return "2".equals(text(home, R.id.total_classes)) && "Ana".equals(text(home, R.id.profile_screen_title_text));
            }
        });
        assertEquals("You have 3 Kriya Points", text(home, R.id.profile_screen_helper_text));
        // Two classes give the plural label "Classes" while one badge gives the singular "Badge".
        assertEquals("Classes", text(home, R.id.classes_label));
        assertEquals("1", text(home, R.id.total_badges));
        assertEquals("Badge", text(home, R.id.badges_label));
        // The profile picture also loads asynchronously and is waited for separately.
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return ((ImageView) home.findViewById(R.id.profile_picture)).getDrawable() != null;
            }
        });

        // The stored user has no subscription, so the upgrade row is shown.
        assertTrue(home.findViewById(R.id.upgrade_account_wrapper).isShown());
        click(home, R.id.upgrade_account_wrapper);
        assertTrue(screen(home) instanceof UnlockOptionsDialogFragment);
        // Back closes the unlock dialog so the later row clicks reach the profile page.
        home.onBackPressed();
        idle();

        // Each row either starts its screen, checked with started, or swaps the shown fragment in
        // place, as the goals row does.
        click(home, R.id.edit_profile_button);
        started(home, EditProfileActivity.class);
        click(home, R.id.activity_wrapper);
        started(home, CompletedClassesActivity.class);
        click(home, R.id.badges_wrapper);
        started(home, UserBadgesActivity.class);
        click(home, R.id.downloads_wrapper);
        started(home, DownloadsActivity.class);
        click(home, R.id.reminders_wrapper);
        started(home, RemindersActivity.class);
        click(home, R.id.goals_wrapper);
        assertTrue(screen(home) instanceof EditGoalFragment);
    }

    @Test
    public void aSubscriberSeesNoUpgradeRow() throws Exception {
        final HomeActivity home = home(false, s -> { });
        // Subscription type 1 is enough to hide the upgrade row.
        FirebaseWriter.saveSubscriptionType(1);
        drawer(home, 2);
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                // A total of "0" shows the profile data has loaded before the row's visibility is
                // trusted.
                return "0".equals(text(home, R.id.total_classes));
            }
        });
        assertFalse(home.findViewById(R.id.upgrade_account_wrapper).isShown());
    }

    @Test
    public void logoutSignsOutCancelsRemindersAndShowsTheWalkthrough() throws Exception {
        final HomeActivity home = home(false, s -> { });
        ReminderSlot reminder = new ReminderSlot();
        reminder.setDayOfWeek(Calendar.MONDAY);
        reminder.setHour(7);
        reminder.setMinute(30);
        reminder.setCreatedOn(new Date());
        // The reminder is both stored and scheduled, so one alarm exists before logout.
        CalvoRaApplication.getComponent().getYogaRepository().saveReminder(reminder);
        CalvoRaApplication.getComponent().getReminderScheduler().scheduleReminder(reminder);
        final AlarmManager alarms = home.getSystemService(AlarmManager.class);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        drawer(home, 2);

        click(home, R.id.logout_wrapper);
        // Popup item 0 confirms the logout.
        clickPopupItem(0);
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                // Finishing the home screen marks the end of logout, after which sign-out and
                // alarm cancellation are checked.
                return home.isFinishing();
            }
        });

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Logout cancels every reminder alarm, taking the count from 1 to 0.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        WalkthroughActivity walkthrough = follow(home, WalkthroughActivity.class);
        assertTrue(walkthrough.findViewById(R.id.walkthroughPager).isShown());
    }

    @Test
    public void logoutWithoutNetworkSaysSoAndKeepsTheUser() throws Exception {
        HomeActivity home = home(false, s -> { });
        drawer(home, 2);
        // offline is called after the drawer opens, so only the logout request runs without a
        // network.
        offline();

        click(home, R.id.logout_wrapper);
        clickPopupItem(0);

        assertEquals("Internet unavailable.", toastTitle());
        // The user stays signed in and the home screen stays open.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(home.isFinishing());
    }
}
