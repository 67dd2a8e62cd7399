/*
 * Turns stored reminder slots into weekly repeating alarms and shows the reminder notification
 * when one fires. Each ReminderSlot becomes a ReminderTime, and its minute-of-week value is the
 * PendingIntent request code, so scheduling and cancelling the same slot reach the same alarm.
 * When an alarm fires, AlarmReceiver calls the static showNotification, which posts to the channel
 * that createChannel registers on Android O and later. StorageHelper supplies the Context and the
 * AlarmManager.
 */
package com.talmevan.yoga.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.WalkthroughActivity;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.utils.StorageHelper;

import java.util.Calendar;
import java.util.List;

public class ReminderScheduler {

  public ReminderScheduler(StorageHelper contextProvider) {
    this.contextProvider = contextProvider;
  }

  private StorageHelper contextProvider;

  /**
   * Day, hour and minute of one slot. As a non-static inner class it needs a scheduler instance,
   * which is why instances come from toReminderTime.
   */
  public class ReminderTime {

    public ReminderTime(int dayOfWeek, int hour, int minute) {
      this.dayOfWeek = dayOfWeek;
      this.hour = hour;
      this.minute = minute;
    }

    private int dayOfWeek;
    private int hour;
    private int minute;

    /**
     * Minutes from the start of the week for the given day index. For example, day 3 at 07:30
     * gives 3*1440 + 7*60 + 30 = 4770. Two slots with the same day, hour and minute give the same
     * value and so share one alarm.
     */
    int getMinuteOfWeek() {
      return dayOfWeek * 24 * 60 + hour * 60 + minute;
    }
  }

  /**
   * One request code for every notification tap intent, so FLAG_UPDATE_CURRENT keeps reusing a
   * single PendingIntent rather than creating one per reminder.
   */
  private static int requestCode = 100;

  public ReminderTime toReminderTime(ReminderSlot session) {
    return new ReminderTime(session.getDayOfWeek(), session.getHour(), session.getMinute());
  }

  /**
   * Static so AlarmReceiver can call it with only a Context, without building a scheduler.
   */
  public static void showNotification(Context context) {
    Intent alarmIntent = new Intent(context, WalkthroughActivity.class);
    PendingIntent pendingIntent = PendingIntent
        .getActivity(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    // The channel id must match the one registered in createChannel; otherwise the notification is
    // not shown on Android O and later.
    Notification notification =
        new NotificationCompat.Builder(context, "com.talmevan.yoga.def_channel")
            .setContentTitle("Track Yoga")
            .setContentText("Gentle reminder. Your next Track Yoga class is waiting for you.")
            .setStyle(
                new NotificationCompat.BigTextStyle()
                    .bigText("Gentle reminder. Your next Track Yoga class is waiting for you."))
            .setSmallIcon(R.drawable.icon_status_bar)
            .setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.app_accent_color))
            .setAutoCancel(true)
            .setPriority(1)
            .setCategory("reminder")
            .setContentIntent(pendingIntent)
            .setDefaults(1)
            .build();

    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    if (manager != null) {
      // The fixed id means a new reminder replaces any reminder notification still on screen
      // instead of stacking.
      manager.notify(1, notification);
    }
  }

  /**
   * Must run before the first reminder fires on Android O and later. Below O it does nothing,
   * because channels do not exist there.
   */
  public void createChannel() {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      Context context = contextProvider.getContext();
      String name = context.getString(R.string.notification_channel_name);
      String description = context.getString(R.string.notification_channel_desc);
      int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel mChannel =
          new NotificationChannel("com.talmevan.yoga.def_channel", name, importance);
      mChannel.setDescription(description);
      mChannel.enableLights(true);
      mChannel.enableVibration(true);

      NotificationManager notificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      if (notificationManager != null) {
        notificationManager.createNotificationChannel(mChannel);
      }
    }
  }

  public void scheduleWeekly(ReminderTime reminderTime) {
    AlarmManager manager = contextProvider.getAlarmManager();

    // Starts from the current moment and moves it within the current week to the slot's day and
    // time, with seconds and milliseconds zeroed so the trigger lands on the minute.
    Calendar nextSession = Calendar.getInstance();
    nextSession.set(Calendar.DAY_OF_WEEK, reminderTime.dayOfWeek);
    nextSession.set(Calendar.HOUR_OF_DAY, reminderTime.hour);
    nextSession.set(Calendar.MINUTE, reminderTime.minute);
    nextSession.set(Calendar.SECOND, 0);
    nextSession.set(Calendar.MILLISECOND, 0);

    // this week's slot has already passed, so start from next week
    if (nextSession.getTimeInMillis() < System.currentTimeMillis()) {
      nextSession.add(Calendar.DAY_OF_YEAR, 7);
    }

    Intent intent = new Intent(contextProvider.getContext(), AlarmReceiver.class);
    // Using the minute of week as request code gives each slot its own PendingIntent. Scheduling
    // the same slot again replaces the earlier alarm instead of adding a second one.
    PendingIntent alarmIntent = PendingIntent
        .getBroadcast(contextProvider.getContext(), reminderTime.getMinuteOfWeek(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT);

    // After the first trigger the alarm repeats every seven days, keeping the same weekday and
    // time.
    manager
        .setRepeating(0, nextSession.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, alarmIntent);
  }

  /**
   * A null or empty list does nothing; each slot is scheduled on its own.
   */
  public void scheduleAll(List<ReminderSlot> reminders) {
    if (reminders != null && reminders.size() > 0) {
      for (ReminderSlot reminder : reminders) {
        scheduleReminder(reminder);
      }
    }
  }

  public void scheduleReminder(ReminderSlot reminder) {
    scheduleWeekly(toReminderTime(reminder));
  }

  /**
   * Rebuilds the same target and request code that scheduleWeekly used, so the alarm manager
   * matches and removes that slot's alarm. A slot that was never scheduled leaves nothing to
   * cancel.
   */
  public void cancelAlarm(ReminderTime reminderTime) {
    Intent intent = new Intent(contextProvider.getContext(), AlarmReceiver.class);
    PendingIntent pendingIntent = PendingIntent
        .getBroadcast(contextProvider.getContext(), reminderTime.getMinuteOfWeek(), intent,
            PendingIntent.FLAG_CANCEL_CURRENT);
    AlarmManager manager = contextProvider.getAlarmManager();
    if (manager != null && pendingIntent != null) {
      manager.cancel(pendingIntent);
    }
  }

  /**
   * Mirrors scheduleAll: a null or empty list is ignored, and each slot's alarm is cancelled by
   * its minute of week.
   */
  public void cancelAll(List<ReminderSlot> reminders) {
    if (reminders != null && reminders.size() > 0) {
      for (ReminderSlot reminder : reminders) {
        cancelReminder(reminder);
      }
    }
  }

  public void cancelReminder(ReminderSlot reminder) {
    ReminderTime reminderTime = toReminderTime(reminder);
    cancelAlarm(reminderTime);
  }
}
