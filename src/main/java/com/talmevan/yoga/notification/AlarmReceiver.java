/*
 * Receiver fired by the weekly reminder alarms; every delivery shows the reminder notification,
 * whatever the intent carries.
 */
package com.talmevan.yoga.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    ReminderScheduler.showNotification(context);
  }
}
