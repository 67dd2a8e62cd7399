/*
 * Tests the one-time cleanups in two runs. The first uses the CleanupManager from the app's
 * AppComponent. laterStart then builds a new manager over the same storage helper, repository and
 * scheduler, so the only thing that can stop its run is state the first run stored. Before each
 * test, AsyncTask work is forced inline on the calling thread. Repository writes and alarm
 * scheduling still need the main looper idled before their results show.
 */
package com.talmevan.yoga.cleanup;

import android.app.AlarmManager;
import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.di.component.AppComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.Executor;

import static android.os.Looper.getMainLooper;
import static com.talmevan.yoga.notification.ReminderSchedulerTest.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each cleanup runs once per install: a second manager (a later app start) finds the stored flag. */
@RunWith(RobolectricTestRunner.class)
public class CleanupManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppComponent component = CalvoRaApplication.getComponent();

    @Before
    public void runTasksInPlace() {
        // Runs each AsyncTask on the calling thread, so any task a cleanup starts has finished by
        // the time the cleanup call returns.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    @Test
    public void oldDatabaseFilesAreDeletedOnce() throws IOException {
        File databases = new File(context.getApplicationInfo().dataDir, "databases");
        // mkdirs covers a fresh data directory where databases does not exist yet.
        databases.mkdirs();
        File old = new File(databases, "calvora4.sqlite");
        File journal = new File(databases, "calvora2.sqlite-journal");
        // A main database file and a journal file are both seeded, and the first run must remove
        // both.
        assertTrue(old.createNewFile() && journal.createNewFile());

        component.getCleanupManager().cleanUpDbFiles();
        assertFalse(old.exists() || journal.exists());

        // The same file is created again and the second manager leaves it alone, so the skip comes
        // from stored state, not from the file being absent.
        assertTrue(old.createNewFile());
        laterStart().cleanUpDbFiles();
        assertTrue(old.exists());
    }

    @Test
    public void remindersAreRescheduledOnce() {
        FirebaseAuth.getInstance().signInAnonymously();
        component.getYogaRepository().saveReminder(slot(Calendar.TUESDAY, 8, 15));
        component.getYogaRepository().saveReminder(slot(Calendar.SATURDAY, 9, 0));
        // Idling lets both reminder saves finish before the cleanup reads them.
        shadowOf(getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

        component.getCleanupManager().cleanUpReminders();
        // Rescheduling takes several looper turns, so the loop idles until alarms appear, giving
        // up after 100 turns; the count check then fails if none came.
        for (int i = 0; i < 100 && alarms.getScheduledAlarms().isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(2, alarms.getScheduledAlarms().size());

        // A third reminder would raise the count to three if the later run rescheduled again;
        // staying at two shows it skipped.
        component.getYogaRepository().saveReminder(slot(Calendar.SUNDAY, 10, 0));
        laterStart().cleanUpReminders();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    /**
     * Built the way a new app start would build it, so any memory of the earlier run has to come
     * from what those shared objects stored.
     */
    private CleanupManager laterStart() {
        return new CleanupManager(component.getStorageHelper(), component.getYogaRepository(), component.getReminderScheduler());
    }
}
