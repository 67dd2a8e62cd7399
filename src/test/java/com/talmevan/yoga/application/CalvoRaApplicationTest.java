/*
 * Checks the application as Robolectric builds it from the manifest: the dependency graph it
 * holds, the notification channel it creates, the content provider for badge assets, and the
 * session count kept in AppPreferences. The first test asks the component for each binding and
 * checks its type, and that two bindings give the same instance twice. The second runs two
 * activities through start and stop and expects one counted session for each entry to the
 * foreground.
 */
package com.talmevan.yoga.application;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.calvora.yogadb.dao.BackgroundMusicDaoImpl;
import com.calvora.yogadb.dao.BadgeDaoImpl;
import com.calvora.yogadb.dao.YogaRepository;
import com.talmevan.yoga.badge.BadgeCalculator;
import com.talmevan.yoga.data2.GooglePlayBillingService;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.firebase.FirebaseAuthService;
import com.talmevan.yoga.firebase.FirebaseUserRepository;
import com.talmevan.yoga.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalvoRaApplicationTest {

    @Test
    public void startsFromTheManifestWithItsGraphAndReminderChannel() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CalvoRaApplication);
        // The static accessor and the instance accessor must return one object, so code that
        // reaches the graph either way shares its bindings.
        AppComponent component = CalvoRaApplication.getComponent();
        assertSame(component, ((CalvoRaApplication) app).getAppComponent());

        // The storage helper is bound to the application itself, not to an activity.
        assertSame(app, component.getStorageHelper().getContext());
        assertTrue(component.getYogaDao() instanceof YogaRepository);
        // A non-empty class list shows the bundled yoga data is readable as soon as the
        // application starts.
        assertFalse(component.getYogaDao().getAllClasses().isEmpty());
        assertTrue(component.getPreferences() instanceof GooglePlayBillingService);
        assertTrue(component.getUserSession() instanceof FirebaseAuthService);
        assertTrue(component.getBadgeDao() instanceof BadgeDaoImpl);
        assertTrue(component.getBackgroundMusicDao() instanceof BackgroundMusicDaoImpl);
        assertTrue(component.getBadgeRules() instanceof BadgeCalculator);
        assertTrue(component.getYogaRepository() instanceof FirebaseUserRepository);
        assertNotNull(component.getCleanupManager());
        // Asking twice gives the same object for these two, so they are single instances within
        // the graph.
        assertSame(component.getReminderScheduler(), component.getReminderScheduler());
        assertSame(component.getStorageHelper(), component.getStorageHelper());

        // The channel already exists once the application is created, with high importance.
        NotificationChannel channel = app.getSystemService(NotificationManager.class)
                .getNotificationChannel("com.talmevan.yoga.def_channel");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // The badge-share URIs name the asset provider's authority.
        assertEquals("image/png", app.getContentResolver().getType(Uri.parse("content://com.talmevan.yoga/badges/badge_star.png")));
    }

    @Test
    public void eachForegroundEntryCountsASession() {
        Context app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers as the process starts; Robolectric does when asked.
        assertNotNull(app.getContentResolver().acquireContentProviderClient("com.talmevan.yoga.lifecycle-trojan"));
        // A new AppPreferences reads the stored values, and the count starts at 0.
        AppPreferences preferences = new AppPreferences(app);
        assertEquals(0, preferences.getPreferenceValue(AppPreferences.Preference.TOTAL_SESSION_COUNT));

        // Setup, pause and stop take one activity into and back out of the foreground.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // The process counts as stopped only after a short delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second entry starts only after the first has counted as stopped, which makes it a
        // separate session.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Two entries to the foreground give a count of exactly 2.
        assertEquals(2, preferences.getPreferenceValue(AppPreferences.Preference.TOTAL_SESSION_COUNT));
    }
}
