package com.talmevan.yoga.notification;

import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

import com.parse.ParsePushBroadcastReceiver;

/**
 * Push Broadcast Receiver.
 */
public class CalvoRaPushBroadcastReceiver extends ParsePushBroadcastReceiver {
    @Override
    protected void onPushReceive(Context context, Intent intent) {
        // Logs the raw push extras before the Parse base class handles them.
        Timber.d("Parse Push notification received! with intent data - %s", intent.getExtras());
        // The method is triggered when push notification received.
        super.onPushReceive(context, intent);
    }
}
