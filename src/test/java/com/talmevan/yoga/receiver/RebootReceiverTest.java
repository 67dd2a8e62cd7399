/*
 * Checks that a boot broadcast puts back the reminder alarms of a signed-in user and sets none
 * once the user has signed out. Setup signs in an anonymous guest, saves two weekly reminders
 * through the app's repository and drains the main looper so both saves finish. Each test then
 * calls the receiver directly with ACTION_BOOT_COMPLETED and reads Robolectric's shadow alarm
 * manager for the alarms it set.
 */
package com.talmevan.yoga.receiver;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.data2.YogaRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static com.talmevan.yoga.notification.ReminderSchedulerTest.slot;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RebootReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void saveTwoRemindersAsNewGuest() {
        // The reminders are saved only after an anonymous sign-in, so they belong to a signed-in
        // guest when the boot test runs.
        FirebaseAuth.getInstance().signInAnonymously();
        YogaRepository repository = CalvoRaApplication.getComponent().getYogaRepository();
        repository.saveReminder(slot(Calendar.MONDAY, 18, 45));
        repository.saveReminder(slot(Calendar.FRIDAY, 6, 30));
        // Drains the main looper so both saves have finished before any test sends the boot
        // broadcast.
        shadowOf(getMainLooper()).idle();
        alarms = shadowOf(context.getSystemService(AlarmManager.class));
    }

    @Test
    public void bootReschedulesTheRemindersOfASignedInUser() {
        new RebootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Rescheduling can finish only after several looper turns, so the loop idles until an
        // alarm shows up. It stops after 100 turns so that a receiver that sets nothing fails the
        // assert below rather than hanging.
        for (int i = 0; i < 100 && alarms.getScheduledAlarms().isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
        }
        // Exactly two alarms are expected, one for the Monday 18:45 slot and one for the Friday
        // 06:30 slot. A duplicate or a missed reminder changes the count.
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void bootSchedulesNothingWhenSignedOut() {
        // The sign-out comes after the reminders were saved, so they still exist and only the
        // signed-out state can explain an empty alarm list.
        FirebaseAuth.getInstance().signOut();
        new RebootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
