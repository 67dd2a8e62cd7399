/*
 * Checks two profile screens that list data written during the test. The completed-classes history
 * shows each class's name, length and a day label with the time, and shows a placeholder row when
 * nothing was completed. The downloads screen lists class videos found in both the external
 * downloads folder and the internal files folder, deletes one only after the confirm popup item is
 * chosen, and switches to the empty view once none remain. openDownloads and openHistory reach
 * each screen from drawer page 2 of the home screen.
 */
package com.talmevan.yoga.profile;

import static com.talmevan.yoga.Screens.*;
import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.CompletedClassesActivity;
import com.talmevan.yoga.activity.DownloadsActivity;
import com.talmevan.yoga.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndDownloadsTest {

    @Test
    public void completedClassesShowNameLengthAndDay() throws Exception {
        HomeActivity home = home(false, s -> { });
        // Fixed at 7:05 so the expected time text is known exactly.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 7);
        yesterday.set(Calendar.MINUTE, 5);
        // classDone records a finished class by id; ids 5 and 3 map to the names asserted below.
        classDone(5, yesterday.getTimeInMillis());
        classDone(3, System.currentTimeMillis());
        final RecyclerView list = openHistory(home);
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                // The history loads asynchronously, so the test waits until it is visible with
                // both rows.
                return list.isShown() && list.getChildCount() == 2;
            }
        });
        // When yesterday is day 365 or 366 of its year, the expected label is the full date
        // instead of "Yesterday"; otherwise "Yesterday" is expected.
        String day = yesterday.get(Calendar.DAY_OF_YEAR) == 365 || yesterday.get(Calendar.DAY_OF_YEAR) == 366
                ? new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(yesterday.getTime()) : "Yesterday";
        // The row for class 5, done yesterday, comes before the one done today.
        assertEquals("Balance Basics", text(list, 0, R.id.freestyleClassName));
        assertEquals("20 mins", text(list, 0, R.id.freeStyleClassTime));
        // The day label and the time are separated by two spaces.
        assertEquals(day + "  7:05 AM", text(list, 0, R.id.classCompletedDateTime));
        assertEquals("Gentle Stretch", text(list, 1, R.id.freestyleClassName));
        assertTrue(text(list, 1, R.id.classCompletedDateTime).startsWith("Today  "));
    }

    @Test
    public void withoutClassesTheHistoryShowsItsPlaceholder() throws Exception {
        // With nothing completed the list holds one row, whose first child carries the placeholder
        // text.
        final RecyclerView list = openHistory(home(false, s -> { }));
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.isShown() && list.getChildCount() == 1;
            }
        });
        assertEquals("You have not completed a class yet.", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void downloadsAreListedAndDeletedAfterConfirmingTillTheEmptyViewShows() throws Exception {
        HomeActivity home = home(false, s -> { });
        // Two empty files, one in the external downloads folder and one in the internal files
        // folder, are enough for the screen to list both videos.
        File external = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "class_3.mp4");
        File internal = new File(home.getFilesDir(), "class_5.mp4");
        assertTrue(external.createNewFile() && internal.createNewFile());
        DownloadsActivity downloads = openDownloads(home);
        RecyclerView list = downloads.findViewById(R.id.download_manager_recycler_view);
        // Both locations are scanned, and class 5 (internal) is listed before class 3 (external).
        assertEquals(2, list.getChildCount());
        assertEquals("Balance Basics", text(list, 0, R.id.downloaded_class_name));
        assertEquals("Gentle Stretch", text(list, 1, R.id.downloaded_class_name));

        list.getChildAt(1).findViewById(R.id.downloaded_trash_icon).performClick();
        // Popup item 1 backs out of the delete, so the file must still exist.
        clickPopupItem(1);
        assertTrue(external.exists());
        list.getChildAt(1).findViewById(R.id.downloaded_trash_icon).performClick();
        // Popup item 0 confirms, removing the file and showing a toast named after the class.
        clickPopupItem(0);
        assertFalse(external.exists());
        assertEquals("Deleted Gentle Stretch Class Video.", toastTitle());
        // Only the deleted row leaves the adapter; the other stays and the empty view stays
        // hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(downloads.findViewById(R.id.no_download_videos).isShown());

        list.getChildAt(0).findViewById(R.id.downloaded_trash_icon).performClick();
        clickPopupItem(0);
        assertFalse(internal.exists());
        // Deleting the last video hides the list and shows the empty view in its place.
        assertFalse(list.isShown());
        assertTrue(downloads.findViewById(R.id.no_download_videos).isShown());
    }

    @Test
    public void theBundledVideoCannotBeDeletedAndNoDownloadsShowTheEmptyView() throws Exception {
        // One HomeActivity serves both openings, which is why openDownloads opens the drawer only
        // if it is not open yet.
        HomeActivity home = home(false, s -> { });
        DownloadsActivity downloads = openDownloads(home);
        // With no video files at all, the empty view shows at once.
        assertTrue(downloads.findViewById(R.id.no_download_videos).isShown());

        // This file name stands for the video that ships with the app.
        assertTrue(new File(home.getFilesDir(), "foundation_poses.mp4").createNewFile());
        downloads = openDownloads(home);
        RecyclerView list = downloads.findViewById(R.id.download_manager_recycler_view);
        list.getChildAt(0).findViewById(R.id.downloaded_trash_icon).performClick();
        clickPopupItem(0);
        // Confirming a delete of the bundled video only shows this toast and keeps its row.
        assertEquals("Unable to delete.", toastTitle());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static DownloadsActivity openDownloads(HomeActivity home) {
        // If the downloads row is not in the view tree, the drawer page is opened first; a second
        // call on the same home finds it already there.
        if (home.findViewById(R.id.downloads_wrapper) == null) {
            drawer(home, 2);
        }
        home.findViewById(R.id.downloads_wrapper).performClick();
        idle();
        return follow(home, DownloadsActivity.class);
    }

    private static RecyclerView openHistory(HomeActivity home) {
        drawer(home, 2);
        home.findViewById(R.id.activity_wrapper).performClick();
        idle();
        CompletedClassesActivity history = follow(home, CompletedClassesActivity.class);
        return history.findViewById(R.id.user_profile_activity_list);
    }
}
