/*
 * Checks downloading a class that is not yet on the device. The download button asks for the
 * storage permission, and once it is granted the request goes to the system download manager with
 * a hidden notification. The card then shows a progress wheel that follows the manager's byte
 * counts, and tapping the wheel offers a cancel. The download id is kept in the "downloadSPref"
 * preferences under the file name, which is how the test finds the queued request. Polling stops
 * when the screen pauses. The second test checks the refusals for no network, no usable storage
 * and a denied permission, each with its toast.
 */
package com.talmevan.yoga.yogaclass;

import static com.talmevan.yoga.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.ClassActivity;
import com.talmevan.yoga.download.MyDownloadManager;
import com.talmevan.yoga.progressWheel.ProgressWheel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/** Download on the class screen: to the system download manager with its progress, the cancel, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * The controller is kept so a test can pause and resume the screen around the permission
     * prompt and the polling check.
     */
    private ActivityController<ClassActivity> controller;
    private ClassActivity classScreen;
    private View card;

    @Before
    public void openClassNotOnTheDevice() throws Exception {
        Video.newGuest();
        Intent intent = new Intent(app(), ClassActivity.class).putExtra("classIdKey", 5);
        controller = Robolectric.buildActivity(ClassActivity.class, intent).setup();
        classScreen = controller.get();
        card = list(classScreen, R.id.classDetailsRecyclerView).getChildAt(0);
        // Class 5 is not downloaded, so the card offers download and no play button.
        assertEquals(View.GONE, card.findViewById(R.id.class_play_button).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.class_download_button).getVisibility());
    }

    @Test
    public void downloadGoesToTheDownloadManagerShowsProgressAndCanBeCancelled() throws Exception {
        card.findViewById(R.id.class_download_button).performClick();
        // The storage permission is asked for over the screen; the user grants it.
        String[] asked = shadowOf(classScreen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The system can grant only what the app declares for this SDK.
        assertTrue(Arrays.asList(app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(asked[0]));
        // The screen is paused while the permission prompt covers it and resumed after the grant,
        // as on a device.
        controller.pause();
        shadowOf(app()).grantPermissions(asked);
        classScreen.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        DownloadManager system = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(system);
        assertEquals(1, downloads.getRequestCount());
        // The download id is looked up under the file name, and -1 is the default when nothing was
        // stored.
        long id = app().getSharedPreferences("downloadSPref", 0).getLong("class_5.mp4", -1);
        ShadowDownloadManager.ShadowRequest queued = shadowOf(downloads.getRequest(id));
        // The request is marked pending before the resume, so the resumed screen finds a queued
        // download and shows progress.
        queued.setStatus(DownloadManager.STATUS_PENDING);
        controller.resume();

        assertEquals("http://videos.example/sd/class_5.mp4", queued.getUri().toString());
        assertEquals(new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "class_5.mp4").getPath(),
                queued.getDestination().getPath());
        // The request targets the app's external Downloads folder and hides the system
        // notification, so the card's wheel is the only progress shown.
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, queued.getNotificationVisibility());

        ProgressWheel wheel = card.findViewById(R.id.progress_indicator);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.class_download_button).getVisibility());
        queued.setStatus(DownloadManager.STATUS_RUNNING);
        queued.setTotalSize(1200);
        queued.setBytesSoFar(300);
        // 300 of 1200 bytes is 25%, which the wheel shows once its polling reads the running
        // request.
        TestSupport.waitFor(() -> "25%".equals(wheel.getText()));

        wheel.performClick();
        AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel Download?", shadowOf(cancel).getMessage().toString());
        // In this dialog the negative button confirms the cancel, which removes the request and
        // puts the download button back.
        cancel.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> downloads.getRequestCount() == 0);
        TestSupport.waitFor(() -> card.findViewById(R.id.class_download_button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wheel.getVisibility());

        // Once the screen is left, nothing polls the download manager any more.
        card.findViewById(R.id.class_download_button).performClick();
        controller.pause();
        long again = app().getSharedPreferences("downloadSPref", 0).getLong("class_5.mp4", -1);
        shadowOf(downloads.getRequest(again)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Thread.sleep(1000);
        idle();
        assertEquals(View.VISIBLE, wheel.getVisibility());
    }

    @Test
    public void withoutNetworkSpaceOrPermissionNothingIsDownloaded() {
        View download = card.findViewById(R.id.class_download_button);
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the click only shows the connect toast. The saved network info is
        // put back afterwards so the next case is not blocked by it.
        shadowOf(network).setActiveNetworkInfo(null);
        download.performClick();
        assertEquals("Please connect your phone to internet and try again :(", toast());

        shadowOf(network).setActiveNetworkInfo(connected);
        // No usable external storage: the Downloads folder cannot be had, which the code counts as no space.
        ShadowEnvironment.setExternalStorageState("unknown");
        download.performClick();
        assertEquals("Unable to Download: Please disconnect your phone from your computer and make sure you have enough "
                + "free space to download the class.", toast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        download.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(classScreen).getLastRequestedPermission().requestedPermissions[0]);
        classScreen.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denied permission shows a toast and queues nothing, and the download button stays
        // visible.
        assertEquals("Storage Permission denied: Unable to download and save Yoga class.", toast());
        assertEquals(0, shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals(View.VISIBLE, download.getVisibility());
        // A cancel for a class with no download removes nothing.
        assertEquals(0, MyDownloadManager.getInstance(app()).cancelDownload("class_5.mp4"));
    }
}
