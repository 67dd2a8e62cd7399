package com.talmevan.yoga.jobs.i8;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.download.MyDownloadManager;
import com.talmevan.yoga.media.VideoPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Single;

/** What the issue-8 tests share: a guest with the app's default records, fresh per-process singletons, reads and clicks. */
final class I8 {

    private I8() {
    }

    static CalvoRaApplication app() {
        return (CalvoRaApplication) RuntimeEnvironment.getApplication();
    }

    /** Each test is a new app process: the singletons that keep the first app's context start again, and a guest signs in (Skip). */
    static void newGuest() throws Exception {
        for (Class<?> singleton : new Class<?>[] {VideoPreferences.class, MyDownloadManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        await(app().getAppComponent().getSync().isSignedIn());
    }

    static VideoPreferences videoPrefs() {
        return VideoPreferences.getInstance(app());
    }

    static <T> T await(Single<T> single) throws Exception {
        final List<T> values = new ArrayList<>();
        single.subscribe(values::add, Throwable::printStackTrace);
        TestSupport.waitFor(() -> !values.isEmpty());
        return values.get(0);
    }

    static DataSnapshot read(DatabaseReference ref) throws Exception {
        final List<DataSnapshot> values = new ArrayList<>();
        ref.b(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                values.add(snapshot);
            }

            @Override public void onCancelled(DatabaseError error) {
            }
        });
        TestSupport.waitFor(() -> !values.isEmpty());
        return values.get(0);
    }

    /** The activity that `from` started last, as the system would start it. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Lays the list out tall enough for every row, as a scroll through it would show them. */
    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the last toast, plain or in the app's toast layout (title and message). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast.getView() != null && toast.getView().findViewById(R.id.message_text) != null) {
            return text(toast.getView(), R.id.message_title) + ": " + text(toast.getView(), R.id.message_text);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
