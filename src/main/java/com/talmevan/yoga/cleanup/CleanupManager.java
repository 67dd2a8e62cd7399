/*
 * Runs two one-off maintenance jobs on AsyncTask's thread pool: deleting a fixed list of database
 * files from the app's databases directory, and cancelling then re-scheduling every stored
 * reminder alarm. Each job is guarded by an int flag that is kept both in a field and in shared
 * preferences. A public entry point starts its job only while the flag reads 0. It sets the flag
 * to 1 before the task starts, so the job runs at most once while the stored preference survives,
 * even if the task later fails. Failures inside a task are only reported to analytics.
 */
package com.talmevan.yoga.cleanup;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.notification.AlarmReceiver;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.analytics.AnalyticsTracker;

import java.io.File;
import java.util.List;

import rx.functions.Action1;

import timber.log.Timber;

public class CleanupManager {

    private static final String[] videoFileNames = {"beginners_mind.mp4",
            "sun_salutation.mp4",
            "travel_yoga.mp4",
            "stress_relief.mp4",
            "bed_time_yoga.mp4",
            "cold_and_flu_yoga.mp4",
            "yoga_warrior.mp4",
            "sun_salutation_foundations.mp4",
            "full_body_opening.mp4",
            "full_body_equilibrium.mp4"};

    /**
     * Each name is resolved against "<dataDir>/databases/" by deleteDbFile and deleted in array
     * order.
     */
    private static final String[] dbFileNames = {"calvora4.sqlite",
            "calvora4.sqlite-journal",
            "calvora3.sqlite",
            "calvora3.sqlite-journal",
            "calvora2.sqlite",
            "calvora2.sqlite-journal"};
    
    private YogaRepository reminderRepository;

    private ReminderScheduler reminderNotifier;

    private StorageHelper environment;

    private int cleanupAttempts = 0;

    /**
     * In-memory copy of the "dbRemSPref1" preference: 1 means the DB cleanup has already been
     * started, and 0 means it has not.
     */
    private int dbCleanupState = 0;

    private int remindersCleanupState = 0;

    public CleanupManager(StorageHelper environment, YogaRepository reminderRepository, ReminderScheduler reminderNotifier) {
        this.environment = environment;
        this.reminderRepository = reminderRepository;
        this.reminderNotifier = reminderNotifier;
    }

    /**
     * apply() persists asynchronously, so the field is set first and getDbCleanupState can answer
     * 1 before the write reaches disk.
     */
    private void setDbCleanupState(int state) {
        this.dbCleanupState = state;
        final SharedPreferences.Editor edit = this.environment.getPreferences().edit();
        edit.putInt("dbRemSPref1", state).apply();
    }

    /**
     * A 1 in memory wins; otherwise the stored value is read, defaulting to 0 when nothing was
     * saved.
     */
    private int getDbCleanupState() {
        if (dbCleanupState == 1) return 1;
        return this.environment.getPreferences().getInt("dbRemSPref1", 0);
    }

    public void cleanUpDbFiles() {


        Timber.i("Clean up DB files called");
        if (getDbCleanupState() == 0) {
            Timber.i("DB cleanup triggered, deleting all the old DB files");
            // The flag is set before the task is queued, so a failed or interrupted deletion is
            // not retried on a later call.
            setDbCleanupState(1);
            new DbFilesCleanupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


    }

    /**
     * Same scheme as getDbCleanupState, but backed by the "remindersCleanUpPref" key.
     */
    private int getRemindersCleanupState() {
        if (remindersCleanupState == 1) return 1;
        return this.environment.getPreferences().getInt("remindersCleanUpPref", 0);
    }

    private void setRemindersCleanupState(int state) {
        this.remindersCleanupState = state;
        final SharedPreferences.Editor edit = this.environment.getPreferences().edit();
        edit.putInt("remindersCleanUpPref", state).apply();
    }

    public void cleanUpReminders() {
        Timber.i("Clean up Reminders called");
        if (getRemindersCleanupState() == 0) {
            Timber.i("Reminders cleanup triggered, resetting all reminders");
            // As with the DB job, the flag is set to 1 before the task runs, so this runs at most
            // once.
            setRemindersCleanupState(1);
            new ReminderCleanupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


    }

    /**
     * Returns File.delete's result, which is false when the file is absent or cannot be removed;
     * the caller ignores it.
     */
    private boolean deleteDbFile(String oldFileName) {
        String appDataDir = this.environment.getContext().getApplicationInfo().dataDir;
        final String oldFilePath = appDataDir + "/databases/" + oldFileName;
        Timber.i("Attempting to delete old DB file - %s", oldFilePath);
        final File file = new File(oldFilePath);
        return file.delete();
    }


    /**
     * Loads the reminders and cancels the alarm for each one by rebuilding its PendingIntent. It
     * then hands the whole list back to reminderNotifier to be scheduled again.
     */
    private class ReminderCleanupTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {

                reminderRepository.loadReminders().subscribe(new Action1<List<ReminderSlot>>() {
                    @Override
                    public void call(List<ReminderSlot> reminderSlots) {


                        // A null or empty list cancels nothing, schedules nothing and logs no
                        // success event.
                        if (reminderSlots != null && !reminderSlots.isEmpty()) {

                            for (ReminderSlot reminderSlot : reminderSlots) {
                                Intent intent = new Intent(environment.getContext(), AlarmReceiver.class);
                                // The request code is the creation time in milliseconds cast to
                                // int, which keeps only the low 32 bits. The Intent targets
                                // AlarmReceiver and uses this code, so it matches a PendingIntent
                                // registered earlier with the same Intent and code.
                                PendingIntent pIntent = PendingIntent.getBroadcast(environment.getContext(), (int) reminderSlot.getCreatedOn().getTime(), intent, 0);
                                if (pIntent != null) {
                                    environment.getAlarmManager().cancel(pIntent);
                                    // Cancels both the alarm in AlarmManager and the PendingIntent
                                    // itself.
                                    pIntent.cancel();
                                }
                            }

                            reminderNotifier.scheduleAll(reminderSlots);
                            // Reports the number of reminders as a string.
                            AnalyticsTracker.logSuccessData("remindersCleanUpTask", "" + reminderSlots.size());
                        }
                    }
                });

            } catch (Exception ex) {
                AnalyticsTracker.logErrorEvent("remindersCleanUpTask", ex.getCause() + ex.getMessage());
            }
            return null;
        }
    }

    private class DbFilesCleanupTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // All files share one try block, so an exception on one file skips the files after
                // it.
                for (String dbFileName : dbFileNames) {
                    deleteDbFile(dbFileName);
                }
            } catch (Exception ex) {
                AnalyticsTracker.logErrorEvent("oldDBFilesCleanupError", ex.getCause() + ex.getMessage());
            }
            return null;
        }
    }
}
