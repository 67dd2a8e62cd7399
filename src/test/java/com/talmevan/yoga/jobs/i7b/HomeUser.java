package com.talmevan.yoga.jobs.i7b;

import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.firebase.auth.FirebaseAuth;
import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.constants.NavigationDrawerItemsEnum;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.firebase.model.UserProgress;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rx.observers.TestSubscriber;

/** The tests' user: signed in (a guest or by e-mail) with the stats given, on the home screen that the app shows them. */
final class HomeUser {

    private HomeUser() {
    }

    /** Signs in and saves the stats, then starts the app: its launcher sends the signed-in user to the home screen. */
    static HomeActivity startHome(boolean guest, UserProgress stats) throws Exception {
        if (guest) {
            FirebaseAuth.getInstance().c();
        } else {
            FirebaseAuth.getInstance().b("mira@mail.example", "secret12");
        }
        FirebaseWriter.saveStats(stats);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        waitFor(() -> true);
        return home;
    }

    static UserProgress stats(int currentProgramId) {
        UserProgress stats = UserProgress.createWithDefaults();
        stats.setCurrentProgramId(currentProgramId);
        return stats;
    }

    /** Taps the header of the home screen's tab at the position. */
    static void openTab(HomeActivity home, int position) throws Exception {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.homeScreenTabLayout);
        ((View) tabs.getTabAt(position).getCustomView().getParent()).performClick();
        waitFor(() -> true);
    }

    /** Picks the drawer's item. */
    static void openDrawerItem(HomeActivity home, NavigationDrawerItemsEnum item) throws Exception {
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer_list);
        int position = item.getId();
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        waitFor(() -> true);
    }

    /** The row of a list at the position, once the list has laid it out. */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user's stats as saved. */
    static UserProgress savedStats(HomeActivity home) throws Exception {
        TestSubscriber<UserProgress> stats = new TestSubscriber<>();
        ((CalvoRaApplication) home.getApplication()).getAppComponent().getAnalytics().loadGoal().subscribe(stats);
        waitFor(() -> !stats.getOnNextEvents().isEmpty());
        return stats.getOnNextEvents().get(0);
    }

    /** The screen shown in the home screen's content frame. */
    static Fragment content(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the item at the position of the popup list shown last. */
    static void clickPopupItem(int position) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        waitFor(() -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
        waitFor(() -> true);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
