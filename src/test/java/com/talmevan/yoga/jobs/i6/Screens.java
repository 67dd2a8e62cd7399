package com.talmevan.yoga.jobs.i6;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.firebase.FirebasePaths;
import com.talmevan.yoga.firebase.kelvinapps.rxfirebase.RxFirebaseQueries;
import com.talmevan.yoga.firebase.model.UserRecord;
import com.google.firebase.database.DataSnapshot;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import rx.Single;
import rx.functions.Func1;
import rx.observers.TestSubscriber;

/** What the sign-in tests share: the app started from its launcher, and the screens as a user sees them. */
final class Screens {

    private Screens() {
    }

    static FragmentActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (FragmentActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    static UserSession session() {
        return ((CalvoRaApplication) RuntimeEnvironment.getApplication()).getAppComponent().getSync();
    }

    static YogaRepository repository() {
        return ((CalvoRaApplication) RuntimeEnvironment.getApplication()).getAppComponent().getAnalytics();
    }

    /** The screen on top of the activity's content: its top fragment, else its own views. */
    static View top(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return fragment != null ? fragment.getView() : activity.getWindow().getDecorView();
    }

    static View click(FragmentActivity activity, int id) {
        View screen = top(activity);
        screen.findViewById(id).performClick();
        return top(activity);
    }

    static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits until the screen shows its message, and gives its title and text. */
    static String message(final View screen) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return screen.findViewById(R.id.message_container).getVisibility() == View.VISIBLE;
            }
        });
        return ((TextView) screen.findViewById(R.id.message_title)).getText() + ": "
                + ((TextView) screen.findViewById(R.id.message_text)).getText();
    }

    /** Waits until the activity starts Home and closes itself. */
    static Intent home(final Activity activity) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The signed-in user's record, as the app stores it. */
    static UserRecord userRecord() throws Exception {
        return await(RxFirebaseQueries.observeSingleValue(FirebasePaths.getUserRef(), new Func1<DataSnapshot, UserRecord>() {
            @Override public UserRecord call(DataSnapshot snapshot) {
                return snapshot.a(UserRecord.class);
            }
        }));
    }

    static <T> T await(Single<T> single) throws Exception {
        final TestSubscriber<T> subscriber = new TestSubscriber<>();
        single.subscribe(subscriber);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return subscriber.getOnNextEvents().size() + subscriber.getOnErrorEvents().size() > 0;
            }
        });
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }
}
