/*
 * Posts a notification that arrives fully built inside a broadcast intent. The sender must put the
 * Notification and its numeric id as extras under the two public keys, and this receiver hands
 * them to the system NotificationManager.
 */
package com.talmevan.yoga.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Notification publisher.
 */
public class NotificationPublisher extends BroadcastReceiver {

    public static String NOTIFICATION_ID_KEY = "notification-id";
    public static String NOTIFICATION_KEY = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar.getInstance();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION_KEY);
        // A missing id falls back to 0, so notifications sent without an id replace one another.
        int id = intent.getIntExtra(NOTIFICATION_ID_KEY, 0);
        notificationManager.notify(id, notification);
    }
}
