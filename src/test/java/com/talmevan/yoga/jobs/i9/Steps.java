package com.talmevan.yoga.jobs.i9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.data.UserProfile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import rx.functions.Action1;

/** The user's way in, shared by this tests: an account, the launcher, the drawer's Profile row. */
final class Steps {

    private Steps() {
    }

    /** Registers an e-mail account through the app's session, then starts the launcher, which goes home. */
    static HomeActivity signedInHome() throws Exception {
        final AtomicBoolean registered = new AtomicBoolean();
        CalvoRaApplication.getComponent().getSync().register("ana@example.com", "secret12").subscribe(new Action1<Boolean>() {
            @Override public void call(Boolean done) {
                registered.set(done);
            }
        });
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return registered.get();
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(launchedClass(launch), launch).setup().get();
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /** Taps the drawer's Profile row. */
    static void openProfile(HomeActivity home) {
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer_list);
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the activity asked for, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The title line of the app's own toast (StorageHelper.createToast). */
    static String toastTitle() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.message_title)).getText().toString();
    }

    /** The user's record as the app reads it back from the database. */
    static UserProfile storedProfile() throws Exception {
        final AtomicReference<UserProfile> profile = new AtomicReference<>();
        CalvoRaApplication.getComponent().getAnalytics().loadSettings().subscribe(new Action1<UserProfile>() {
            @Override public void call(UserProfile loaded) {
                profile.set(loaded);
            }
        });
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return profile.get() != null;
            }
        });
        return profile.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launchedClass(Intent launch) {
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps an entry of the popup that is showing. */
    static void chooseFromPopup(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
