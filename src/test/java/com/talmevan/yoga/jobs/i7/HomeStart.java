package com.talmevan.yoga.jobs.i7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.data.VideoViewInfo;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.firebase.model.UserProgress;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Consumer;

import rx.Single;

/** Issue 7 tests: users made through the app's own session and writer, the app started from its launcher. */
final class HomeStart {

    private HomeStart() {
    }

    static CalvoRaApplication app() {
        return (CalvoRaApplication) RuntimeEnvironment.getApplication();
    }

    /** An e-mail user signed up through the app's session (which writes the default progress). */
    static void signUp(String email) throws Exception {
        await(app().getAppComponent().getSync().register(email, "secret1"));
    }

    /** A guest (anonymous), as "skip sign-up" makes one. */
    static void signInAsGuest() throws Exception {
        await(app().getAppComponent().getSync().isSignedIn());
    }

    /** A signed-up user whose progress the change sets. */
    static void user(Consumer<UserProgress> change) throws Exception {
        signUp("ana@example.com");
        UserProgress progress = progress();
        change.accept(progress);
        FirebaseWriter.saveStats(progress);
    }

    static void classDoneNow(int classId) {
        VideoViewInfo view = new VideoViewInfo();
        view.setClassID(classId);
        view.setViewedOn(System.currentTimeMillis());
        FirebaseWriter.saveClassView(view);
    }

    static UserProgress progress() throws Exception {
        return await(app().getAppComponent().getAnalytics().loadGoal());
    }

    static <T> T await(Single<T> single) throws Exception {
        Object[] result = {null};
        single.subscribe(value -> result[0] = value, error -> result[0] = error);
        TestSupport.waitFor(() -> result[0] != null);
        if (result[0] instanceof Throwable) {
            throw new AssertionError((Throwable) result[0]);
        }
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    /** Starts the manifest's launcher, which sends the signed-in user on to Home. */
    static HomeActivity launch() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        TestSupport.waitFor(() -> homeRows(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Lays the window out on a tall screen, so that every row is drawn. */
    static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 6000);
    }

    static RecyclerView homeRows(Activity activity) {
        return activity.findViewById(R.id.home_tab_rv);
    }

    /** The drawn Home row of an item of the given class, or null. */
    static View row(Activity activity, Class<?> itemClass) throws Exception {
        TestSupport.waitFor(() -> true);
        layOut(activity);
        RecyclerView rows = homeRows(activity);
        List<?> items = ((ListDelegationAdapter<List<?>>) rows.getAdapter()).getItems();
        for (int i = 0; i < rows.getChildCount(); i++) {
            int position = rows.getChildAdapterPosition(rows.getChildAt(i));
            if (position >= 0 && itemClass.isInstance(items.get(position))) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The fragment in Home's content frame once pending work has run. */
    static Fragment screen(HomeActivity activity) throws Exception {
        TestSupport.waitFor(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
