/*
 * Drives the app in screen tests through its own parts. The application's AppComponent supplies
 * the UserSession and YogaRepository, users are made through that session, their stats are written
 * with FirebaseWriter, and activities are started from the manifest's launch intent as the system
 * would start them. Every wait goes through TestSupport.waitFor, which runs the main looper, so io
 * work and its main-thread callbacks both finish before a check reads a view. Order matters:
 * signUp or user must run before home, which expects the launcher to hand a signed-in user on to
 * Home, and an idle or a wait must follow a tap before the screen is read.
 */
package com.talmevan.yoga;

import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.callbacks.StringValueHolder;
import com.talmevan.yoga.data.UserProfile;
import com.talmevan.yoga.data.VideoViewInfo;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.firebase.FirebasePaths;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.firebase.kelvinapps.rxfirebase.RxFirebaseQueries;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.firebase.model.UserRecord;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import rx.Single;
import rx.observers.TestSubscriber;

/** What the screen tests share: a user made through the app's own session, the app started from its launcher, and its screens as a user works them. */
public final class Screens {

    /**
     * Has only static helpers, so it is never made.
     */
    private Screens() {
    }

    public static CalvoRaApplication app() {
        // The cast fails unless the running application is a CalvoRaApplication, and every helper
        // reaching the AppComponent depends on it.
        return (CalvoRaApplication) RuntimeEnvironment.getApplication();
    }

    public static UserSession session() {
        return app().getAppComponent().getUserSession();
    }

    public static YogaRepository repository() {
        return app().getAppComponent().getYogaRepository();
    }

    /** The single's value once the app's io work has run; its error fails the test. */
    public static <T> T await(Single<T> single) throws Exception {
        // A TestSubscriber records events instead of blocking, so its state can be polled while
        // the main looper runs.
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        single.subscribe(subscriber);
        // Stops at the first value or error; a single that emits neither fails the wait after ten
        // seconds.
        waitFor(() -> subscriber.getOnNextEvents().size() + subscriber.getOnErrorEvents().size() > 0);
        // An error becomes an assertion failure here, before get(0) could fail with an index
        // error.
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }

    /** Signs up through the app's session as a Beginner: a new e-mail account, or a guest (null) as "skip sign-up" makes one. */
    public static void signUp(String email) throws Exception {
        // Clearing the session first makes every sign-up start with no user, so a user from an
        // earlier call does not carry over.
        session().clearSession();
        // The Beginner level is read from this holder, so it must be set before the call below.
        StringValueHolder.setValue("Beginner");
        // Registering and guest sign-in must both answer TRUE; FALSE or an error fails the test.
        assertEquals(Boolean.TRUE, await(email == null ? session().signInAnonymously() : session().register(email, "secret1")));
    }

    /** A signed-up user (a guest when guest is true) whose saved stats the change sets. */
    public static void user(boolean guest, Consumer<UserProgress> change) throws Exception {
        signUp(guest ? null : "ana@example.com");
        // Stats are read back after sign-up, so the change edits the stored record rather than a
        // blank one, and the whole record is then written again.
        UserProgress stats = stats();
        change.accept(stats);
        FirebaseWriter.saveStats(stats);
    }

    /** That user on Home, where the launcher sends them. */
    public static HomeActivity home(boolean guest, Consumer<UserProgress> change) throws Exception {
        user(guest, change);
        return home();
    }

    /** The user's stats as saved. */
    public static UserProgress stats() throws Exception {
        return await(repository().loadUserProgress());
    }

    /** The user's profile as the app reads it back from the database. */
    public static UserProfile storedProfile() throws Exception {
        return await(repository().loadUserProfile());
    }

    /** The signed-in user's record, as the app stores it. */
    public static UserRecord userRecord() throws Exception {
        // Reads the user's node once and maps it to UserRecord with Firebase's getValue.
        return read(FirebasePaths.getUserRef()).getValue(UserRecord.class);
    }

    /** A place in the database, read once through the app's own query. */
    public static DataSnapshot read(DatabaseReference ref) throws Exception {
        // observeSingleValue gives a Single of one snapshot, which await unwraps once io work has
        // run.
        return await(RxFirebaseQueries.observeSingleValue(ref));
    }

    /** Records a class the user finished at that time. */
    public static void classDone(int classId, long at) {
        VideoViewInfo view = new VideoViewInfo();
        view.setClassID(classId);
        view.setViewedOn(at);
        // Writes the view through FirebaseWriter, the path the app's own class records take.
        FirebaseWriter.saveClassView(view);
    }

    public static void classDone(int classId) {
        // Stamps the view with the current time.
        classDone(classId, System.currentTimeMillis());
    }

    /** The manifest's launcher, started as the system starts the app. */
    public static FragmentActivity launch() throws Exception {
        // The launch intent comes from the package manager, so the test follows whichever activity
        // the manifest marks as the launcher.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup runs create, start and resume; the cast fails if the launcher is not a
        // FragmentActivity.
        return (FragmentActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /** Waits until the launcher starts Home and closes itself; gives Home's intent. */
    public static Intent awaitHome(Activity launcher) throws Exception {
        // The launcher finishes itself after starting Home, so isFinishing is the sign that its
        // work is done.
        waitFor(launcher::isFinishing);
        return started(launcher, HomeActivity.class);
    }

    /** The app started from its launcher by a signed-in user: Home, once its rows are there. */
    public static HomeActivity home() throws Exception {
        // Home is built from the very intent the launcher sent, so it gets the extras the app
        // passed.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, awaitHome(launch())).setup().get();
        // Home's rows arrive from asynchronous work; waiting for at least one keeps tests from
        // reading an empty screen.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.home_tab_rv)).getAdapter().getItemCount() > 0);
        return home;
    }

    /** The intent of the activity that `from` started last, which must be of that class. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        // Robolectric consumes the intent it gives here, so each started activity is seen once; a
        // wrong class fails the assertion by name.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The activity that `from` started last, as the system would start it. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    public static void idle() {
        // Runs everything already queued on the main looper, without advancing time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen on top of the activity's content: its top fragment, else its own views. */
    public static View top(FragmentActivity activity) {
        idle();
        // A fragment added to the content root counts as the top screen; otherwise the decor view
        // holds the activity's own layout.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return fragment != null ? fragment.getView() : activity.getWindow().getDecorView();
    }

    /** The fragment in Home's content frame once pending work has run. */
    public static Fragment screen(FragmentActivity home) {
        idle();
        // content_frame is Home's own container, unlike the android.R.id.content root that top
        // looks in.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The view of the shown fragment of that class, once it is resumed. */
    public static View shown(FragmentActivity home, Class<? extends Fragment> type) throws Exception {
        AtomicReference<Fragment> found = new AtomicReference<>();
        waitFor(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                // Only a resumed fragment counts, so one still being added or sitting behind
                // another is skipped; if several match, the last in the manager's list wins.
                if (type.isInstance(fragment) && fragment.isResumed()) {
                    found.set(fragment);
                }
            }
            return found.get() != null;
        });
        return found.get().getView();
    }

    /** Taps the view and lets the looper run. */
    public static void click(View screen, int id) {
        // performClick runs the listener at once, and idle then runs whatever it posted.
        screen.findViewById(id).performClick();
        idle();
    }

    /** Taps a view of the top screen; gives the screen then on top. */
    public static View click(FragmentActivity activity, int id) {
        // The screen is looked up again after the tap, because the tap may have put a new fragment
        // on top.
        click(top(activity), id);
        return top(activity);
    }

    public static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of a view in the list's child at the position. */
    public static String text(ViewGroup list, int row, int id) {
        // getChildAt counts the list's current child views, so row is a position among the drawn
        // rows, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Waits until the screen shows its message, and gives its title and text. */
    public static String message(View screen) throws Exception {
        // Title and text are joined with ": " so that a test can compare them as one string.
        waitFor(() -> screen.findViewById(R.id.message_container).getVisibility() == View.VISIBLE);
        return text(screen, R.id.message_title) + ": " + text(screen, R.id.message_text);
    }

    /** The text of the last toast, plain or in the app's toast layout (title and message). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's own toast layout is recognised by its message_text view and read as title and
        // message; any other toast gives its plain text.
        if (toast.getView() != null && toast.getView().findViewById(R.id.message_text) != null) {
            return toastTitle() + ": " + text(toast.getView(), R.id.message_text);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The title line of the app's own toast (StorageHelper.createToast). */
    public static String toastTitle() {
        return text(ShadowToast.getLatestToast().getView(), R.id.message_title);
    }

    public static void offline() {
        // With no active network, the app's connectivity checks see the device as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Lays the view out on a tall screen, so that every row is drawn. */
    public static <T extends View> T layOut(T view) {
        // An exact 1080 by 8000 pixel size makes lists bind many more rows than a phone screen
        // would, so a test finds rows far down a list.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
        return view;
    }

    public static RecyclerView list(Activity activity, int id) {
        // The list is laid out before it is returned, so its rows exist as child views.
        return layOut((RecyclerView) activity.findViewById(id));
    }

    /** Picks the drawer's row at the position (1 Home, 2 Profile, 3 Poses, 4 About us). */
    public static void drawer(Activity home, int position) {
        // The drawer's ListView has no child views until it is laid out, so the decor view is
        // measured first; the click passes the position as both position and id.
        layOut(home.getWindow().getDecorView());
        ListView list = home.findViewById(R.id.left_drawer_list);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Taps the header of Home's tab at the position (1 Singles, 2 Programs); gives its list once it is filled. */
    public static RecyclerView tab(Activity home, int position, int listId) throws Exception {
        TabLayout tabs = home.findViewById(R.id.homeScreenTabLayout);
        ((View) tabs.getTabAt(position).getCustomView().getParent()).performClick();
        // The tab's list appears only once its fragment is attached and is filled later, so both
        // waits are needed.
        waitFor(() -> home.findViewById(listId) != null);
        RecyclerView list = home.findViewById(listId);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The drawn Home row of an item of the given class, or null. */
    @SuppressWarnings("unchecked")
    public static View row(Activity home, Class<?> itemClass) {
        idle();
        layOut(home.getWindow().getDecorView());
        RecyclerView rows = home.findViewById(R.id.home_tab_rv);
        // The Home list uses an AdapterDelegates adapter, whose items list holds the model objects
        // behind the rows.
        List<?> items = ((ListDelegationAdapter<List<?>>) rows.getAdapter()).getItems();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A child that is being removed has no adapter position (-1), so it is skipped rather
            // than used as an index.
            int position = rows.getChildAdapterPosition(rows.getChildAt(i));
            if (position >= 0 && itemClass.isInstance(items.get(position))) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The row of a list at the position, once the list has laid it out. */
    public static View row(RecyclerView list, int position) throws Exception {
        // Scrolling brings the position into the layout; its view holder exists only once the row
        // has been bound.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a list whose text view nameId reads name, laid out afresh. */
    public static View row(RecyclerView list, int nameId, String name) {
        // Only laid-out children are searched, so the row must be among those drawn in the tall
        // layout; contentEquals compares the view's text as any CharSequence.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(nameId);
            if (text != null && name.contentEquals(text.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the entry at the position of the popup list shown last. */
    public static void clickPopupItem(int position) throws Exception {
        idle();
        // The popup's content view may wrap its list in other views, so findList searches it
        // depth-first.
        ListView list = findList(shadowOf(app()).getLatestPopupWindow().getContentView());
        // The popup's rows appear after layout passes, so the wait holds until the wanted position
        // has a view.
        waitFor(() -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop condition stops at once for a view that is not a group, so a leaf that is not a
        // list gives null and the search moves on.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a buy button; billing answers unpaid, and the screen shows the code's failure message. */
    public static void buyEndsUnpaid(View screen, int buttonId) throws Exception {
        // No idle follows the click; the wait below runs the looper until billing's answer shows
        // the message, then the expected failure texts are checked.
        screen.findViewById(buttonId).performClick();
        waitFor(() -> screen.findViewById(R.id.message_container).isShown());
        assertEquals("Purchase failed", text(screen, R.id.message_title));
        assertEquals("Sorry, we are unable to complete your purchase.", text(screen, R.id.message_text));
    }
}
