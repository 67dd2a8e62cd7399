/*
 * Sends a Parse push intent as a broadcast to the app and checks what the manifest's receiver
 * posts. broadcast() delivers the intent and drains the main looper, and posted() reads every
 * notification from the shadow NotificationManager. A push with title and alert data yields one
 * notification whose tap opens WalkthroughActivity; the StartedActivitiesAsUser shadow, installed
 * through @Config, is what lets that tap's activity reach getNextStartedActivity. A push without
 * data posts nothing and only logs.
 */
package com.talmevan.yoga.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.WalkthroughActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A Parse push as the system hands it to the receiver that the manifest registers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushNotificationTest.StartedActivitiesAsUser.class)
public class PushNotificationTest {

    /**
     * Robolectric records the activities that ContextImpl.startActivities starts, but not those of
     * startActivitiesAsUser, which TaskStackBuilder calls on SDK 35: this hands the one to the other.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class StartedActivitiesAsUser extends ShadowContextImpl {
        @RealObject
        private Context realContextImpl;

        @Implementation
        protected int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
            // The intents are passed to startActivities, where Robolectric records them for
            // getNextStartedActivity.
            realContextImpl.startActivities(intents, options);
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private void broadcast(Intent push) {
        // setPackage aims the broadcast at this app's own receivers, and idling the main looper
        // runs onReceive before any check.
        context.sendBroadcast(push.setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> posted() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void aPushShowsItsTitleAndAlertAndItsTapOpensTheApp() throws Exception {
        // The data extra is a JSON string whose title and alert become the notification's title
        // and text.
        broadcast(new Intent("com.parse.push.intent.RECEIVE")
                .putExtra("com.parse.Data", "{\"title\":\"Studio news\",\"alert\":\"Your evening flow is ready\"}"));

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Studio news", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your evening flow is ready", shadowOf(notification).getContentText().toString());
        assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());

        // Sending the content intent and then idling starts the tapped target, which the
        // application's shadow then reports.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WalkthroughActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aPushWithNoDataIsOnlyLogged() {
        // Timber drops log calls until a tree is planted; the DebugTree passes them on to
        // android.util.Log, where ShadowLog captures them by tag.
        Timber.plant(new Timber.DebugTree());
        broadcast(new Intent("com.parse.push.intent.RECEIVE"));

        assertTrue(posted().isEmpty());
        // The first entry under the receiver's log tag shows the push was received even though
        // nothing was posted.
        assertTrue(ShadowLog.getLogsForTag("CalvoRaPushBroadcastReceiver").get(0).msg
                .startsWith("Parse Push notification received!"));
    }
}
