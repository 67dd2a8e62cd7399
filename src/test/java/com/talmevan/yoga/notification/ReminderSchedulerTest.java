/*
 * Checks the reminder scheduler taken from the application component, and the alarm receiver.
 * scheduleAll turns each ReminderSlot into one repeating wake-up alarm, and cancelAll with the
 * same list removes them all. AlarmReceiver.onReceive posts the reminder notification, whose tap
 * opens WalkthroughActivity. The slot helper builds a slot from a Calendar day constant, an hour
 * and a minute.
 */
package com.talmevan.yoga.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talmevan.yoga.activity.WalkthroughActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.data.ReminderSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderSchedulerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachReminderGetsOneWeeklyAlarmUntilCancelled() {
        ReminderScheduler scheduler = CalvoRaApplication.getComponent().getReminderScheduler();
        // The two slots are Monday 18:45 and Thursday 7:00.
        List<ReminderSlot> reminders = Arrays.asList(slot(Calendar.MONDAY, 18, 45), slot(Calendar.THURSDAY, 7, 0));

        scheduler.scheduleAll(reminders);

        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        assertEquals(2, alarms.getScheduledAlarms().size());
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            // The alarm repeats once a week: 7 × 86,400,000 = 604,800,000 ms.
            assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // The first trigger lies after now and at most a week ahead, so it is the next
            // occurrence of that weekday and time, never a past one.
            assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + 7 * AlarmManager.INTERVAL_DAY);
            // The trigger is read back in the default time zone and must land exactly on one of
            // the two slots.
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            boolean monday = at.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY && at.get(Calendar.HOUR_OF_DAY) == 18 && at.get(Calendar.MINUTE) == 45;
            boolean thursday = at.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY && at.get(Calendar.HOUR_OF_DAY) == 7 && at.get(Calendar.MINUTE) == 0;
            assertTrue(monday || thursday);
        }

        // Cancelling with the same list leaves no alarms.
        scheduler.cancelAll(reminders);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void theAlarmPostsTheReminderOnItsChannel() {
        // An empty intent is enough for the receiver to post the reminder.
        new AlarmReceiver().onReceive(context, new Intent());

        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("com.talmevan.yoga.def_channel", notification.getChannelId());
        assertEquals("Gentle reminder. Your next Track Yoga class is waiting for you.",
                shadowOf(notification).getContentText().toString());
        // The PendingIntent's saved intent shows the target without sending it.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WalkthroughActivity.class.getName(), opens.getComponent().getClassName());
    }

    /**
     * The day is a Calendar constant such as Calendar.MONDAY, which is 2, and the creation date is
     * the current time.
     */
    public static ReminderSlot slot(int dayOfWeek, int hour, int minute) {
        ReminderSlot slot = new ReminderSlot();
        slot.setDayOfWeek(dayOfWeek);
        slot.setHour(hour);
        slot.setMinute(minute);
        slot.setCreatedOn(new Date());
        return slot;
    }
}
