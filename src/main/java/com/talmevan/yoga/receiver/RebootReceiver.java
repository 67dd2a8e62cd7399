/*
 * Restores reminders after the device restarts. On the boot-completed broadcast it fetches the
 * repository, session and scheduler from the application-wide component. If a user is signed in,
 * it loads the stored reminder slots and hands them all to the scheduler.
 */
package com.talmevan.yoga.receiver;

import timber.log.Timber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.notification.ReminderScheduler;

import java.util.List;

import rx.functions.Action1;

public class RebootReceiver extends BroadcastReceiver {

    private static final String BOOT_COMPLETE_ACTION = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Checking for null first means broadcasts without an action are ignored instead of
        // throwing, and any action other than boot completed does nothing.
        if (intent.getAction() != null && intent.getAction().equals(BOOT_COMPLETE_ACTION)) {
            Timber.i("RebootReceiver.onReceived() called: ready to set repeating alarms with intent %s", intent);
            AppComponent appComponent = CalvoRaApplication.getComponent();
            YogaRepository yogaRepository = appComponent.getYogaRepository();
            UserSession userSession = appComponent.getUserSession();
            // Declared final so the anonymous subscriber below can capture it.
            final ReminderScheduler reminderScheduler = appComponent.getReminderScheduler();
            // Reminders are rescheduled only when hasCurrentUser() is true. Slots arrive through
            // the subscription, so scheduling happens after onReceive returns, not inside it.
            if (userSession.hasCurrentUser()) {
                yogaRepository.loadReminders().subscribe(new Action1<List<ReminderSlot>>() {
                    @Override
                    public void call(List<ReminderSlot> reminderSlotList) {
                        // The whole loaded list goes to the scheduler in one call.
                        reminderScheduler.scheduleAll(reminderSlotList);
                    }

                });
            }
        }
    }
}
