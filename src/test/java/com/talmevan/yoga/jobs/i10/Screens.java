package com.talmevan.yoga.jobs.i10;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.activity.WalkthroughActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.callbacks.StringValueHolder;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.firebase.model.UserProgress;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import rx.Single;
import rx.functions.Action1;

/** This tests share these steps: a user with some points starts the app and goes to a screen. */
final class Screens {

    private Screens() {
    }

    static UserSession session() {
        return ((CalvoRaApplication) RuntimeEnvironment.getApplication()).getAppComponent().getSync();
    }

    @SuppressWarnings("unchecked")
    static <T> T await(Single<T> single) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(new Action1<T>() {
            @Override public void call(T value) {
                result.set(value == null ? "null" : value);
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable error) {
                result.set(error);
            }
        });
        TestSupport.waitFor(() -> result.get() != null);
        return (T) result.get();
    }

    /** A signed-up user (a guest when guest is true) with the given points, on the home screen the launcher leads to. */
    static HomeActivity home(boolean guest, int points) throws Exception {
        UserSession session = session();
        session.clearSession();
        StringValueHolder.setValue("Beginner");
        assertEquals(Boolean.TRUE, await(guest ? session.isSignedIn()
                : session.register("user" + System.nanoTime() + "@example.com", "secret1")));
        FirebaseWriter.saveKriyaPts(points);
        return launch();
    }

    /** The app started from its launcher by a signed-in user: the home screen. */
    static HomeActivity launch() throws Exception {
        WalkthroughActivity launcher = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TestSupport.waitFor(() -> true);
        return home;
    }

    static UserProgress stats() throws Exception {
        return await(((CalvoRaApplication) RuntimeEnvironment.getApplication()).getAppComponent().getAnalytics().loadGoal());
    }

    /** Selects a home tab (1 Singles, 2 Programs) and returns its list once it is filled. */
    static RecyclerView tab(HomeActivity home, int position, int listId) throws Exception {
        ((TabLayout) home.findViewById(R.id.homeScreenTabLayout)).getTabAt(position).select();
        TestSupport.waitFor(() -> home.findViewById(listId) != null);
        RecyclerView list = home.findViewById(listId);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row of a list whose text view nameId reads name, laid out afresh. */
    static View row(RecyclerView list, int nameId, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(nameId);
            if (text != null && name.contentEquals(text.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The view of the shown fragment of that class, once it is resumed. */
    static View shown(HomeActivity home, Class<? extends Fragment> type) throws Exception {
        AtomicReference<Fragment> found = new AtomicReference<>();
        TestSupport.waitFor(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isResumed()) {
                    found.set(fragment);
                }
            }
            return found.get() != null;
        });
        return found.get().getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
