/*
 * Opens class screens from an intent carrying only a class id, so no program is involved, and
 * follows the play button into the video screen. Class 5 counts as downloaded because the @Before
 * method creates its file in the app's external downloads folder; class 10 plays a video bundled
 * as a raw resource. The tests drive the video screen through its listeners and views:
 * Video.prepared tells it the player has loaded, Video.drag touches its seek bars, and
 * Video.playerOf finds the music players it made. Errors are injected through the video view's
 * error listener, and the video's result is handed back to the class screen by hand.
 */
package com.talmevan.yoga.yogaclass;

import static com.talmevan.yoga.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.ClassActivity;
import com.talmevan.yoga.activity.YogaVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Play from the class screen, the video screen with its controls and music, and a video that cannot play. */
@RunWith(RobolectricTestRunner.class)
public class PlayAndVideoTest {

    /**
     * The empty file that makes class 5 downloaded; the error test expects it deleted.
     */
    private File downloaded;

    @Before
    public void guestWithADownloadedClass() throws Exception {
        Video.newGuest();
        Video.tenSecondMedia();
        downloaded = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "class_5.mp4");
        // createNewFile returns false when the file already exists, so this also checks it was not
        // there before.
        assertTrue(downloaded.createNewFile());
    }

    private ClassActivity openClass(int classId) {
        // Without programIdKey the class opens outside any program.
        Intent intent = new Intent(app(), ClassActivity.class).putExtra("classIdKey", classId);
        return Robolectric.buildActivity(ClassActivity.class, intent).setup().get();
    }

    private View card(ClassActivity classScreen) {
        return list(classScreen, R.id.classDetailsRecyclerView).getChildAt(0);
    }

    @Test
    public void aDownloadedClassPlaysFromTheStart() {
        ClassActivity classScreen = openClass(5);
        View play = card(classScreen).findViewById(R.id.class_play_button);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();

        // No VideoStartPosition extra means play starts at 0; with no saved position no resume
        // popup comes in between.
        assertFalse(shadowOf(classScreen).peekNextStartedActivity().hasExtra("VideoStartPosition"));
        YogaVideoActivity video = follow(classScreen, YogaVideoActivity.class);
        assertEquals("Balance Basics", text(video, R.id.navigation_title));
        assertEquals("file://" + downloaded.getPath(), shadowOf(Video.view(video)).getVideoPath());
    }

    @Test
    public void savedProgressOffersResumeOrStartOver() {
        // 6000 ms shows in the resume item as 0:06, minutes and seconds.
        Video.prefs().setVideoPosition("foundation_poses.mp4", 6000);
        ClassActivity classScreen = openClass(10);
        card(classScreen).findViewById(R.id.class_play_button).performClick();

        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView options = (ListView) popup.getContentView();
        assertEquals("Resume Playing - 0:06", text(options.getAdapter().getView(0, null, options), R.id.reminder_action_item));
        View startOver = options.getAdapter().getView(1, null, options);
        assertEquals("Start from Beginning", text(startOver, R.id.reminder_action_item));
        // Start over sends no start position and also clears the saved one.
        options.performItemClick(startOver, 1, 1);

        Intent video = started(classScreen, YogaVideoActivity.class);
        // Class 10 is bundled, so its URL points at the raw resource in the app package, not at a
        // file.
        assertEquals("android.resource://com.talmevan.yoga/" + R.raw.sd_foundation_poses, video.getStringExtra("VIDEO_URL_INTENT_KEY"));
        assertFalse(video.hasExtra("VideoStartPosition"));
        assertEquals(0, Video.prefs().getVideoPosition("foundation_poses.mp4"));
    }

    @Test
    public void videoScreenPlaysPausesSeeksSetsTheMusicAndReturnsTheViewing() throws Exception {
        ClassActivity classScreen = openClass(5);
        card(classScreen).findViewById(R.id.class_play_button).performClick();
        YogaVideoActivity video = follow(classScreen, YogaVideoActivity.class);
        View screen = video.getWindow().getDecorView();
        // Track 1's player already exists before the video is prepared; the test expects it to
        // start with the video.
        MediaPlayer music = Video.playerOf(R.raw.music_1);
        Video.prepared(video);
        assertTrue(Video.view(video).isPlaying());
        // The 10000 ms duration from tenSecondMedia shows as 0:10.
        assertEquals("0:10", text(screen, R.id.total_time));
        assertEquals(View.GONE, screen.findViewById(R.id.controlsLayover).getVisibility());
        assertTrue(music.isPlaying());
        // Gain is 1 - ln(101 - volume) / ln(101): the default volume 50 gives 1 - ln 51 / ln 101,
        // about 0.148, volume 80 gives about 0.340, and 100 gives exactly 1.
        assertEquals(1 - Math.log(51) / Math.log(101), shadowOf(music).getLeftVolume(), 0.001);

        View playPause = screen.findViewById(R.id.play_pause_button);
        playPause.performClick();
        // Pausing the video pauses the music with it and shows the controls; play resumes both.
        assertFalse(Video.view(video).isPlaying());
        assertFalse(music.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.controlsLayover).getVisibility());
        playPause.performClick();
        assertTrue(Video.view(video).isPlaying());
        assertTrue(music.isPlaying());

        SeekBar seekBar = screen.findViewById(R.id.seekbar);
        Video.drag(seekBar, 0.5f);
        // Half of the 10000 ms bar seeks to 5000 ms, shown as 0:05.
        assertEquals(5000, Video.view(video).getCurrentPosition());
        assertEquals("0:05", text(screen, R.id.play_time));
        // The seek bar counts milliseconds up to 10000 and catches up after the video does, hence
        // the wait.
        TestSupport.waitFor(() -> seekBar.getProgress() == 5000 && seekBar.getMax() == 10000);

        ViewGroup rows = openMusicPanel(video);
        assertEquals("Morning Rain", text(rows.getChildAt(0), R.id.music_name));
        // Row 0, Morning Rain, is checked by default, matching track 1 playing above.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.music_selected_checkmark).getVisibility());
        SeekBar volume = screen.findViewById(R.id.volumeSeekbar);
        assertEquals(50, volume.getProgress());
        Video.drag(volume, 0.8f);
        // The volume bar runs 0 to 100, so 0.8 of it stores 80 under bkVolume.
        assertEquals(80, app().getAppComponent().getStorageHelper().getPreferences().getInt("bkVolume", 0));
        View calmWaters = rows.getChildAt(1);
        assertEquals("Calm Waters", text(calmWaters, R.id.music_name));
        calmWaters.performClick();
        // bkOption counts from 1: the second row, Calm Waters, is option 2 and plays music_2.
        assertEquals(2, app().getAppComponent().getStorageHelper().getPreferences().getInt("bkOption", 0));
        assertEquals(View.VISIBLE, calmWaters.findViewById(R.id.music_selected_checkmark).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.music_selected_checkmark).getVisibility());
        MediaPlayer preview = Video.playerOf(R.raw.music_2);
        // Picking a track plays a preview at once, at the gain for volume 80.
        assertTrue(preview.isPlaying());
        assertEquals(1 - Math.log(21) / Math.log(101), shadowOf(preview).getLeftVolume(), 0.001);

        closeMusicPanel(video);
        // Back with the panel open only closes the panel; the screen keeps running.
        assertFalse(video.isFinishing());
        MediaPlayer newMusic = Video.playerOf(R.raw.music_2);
        // Closing the panel makes a new player for the picked track instead of keeping the
        // preview, at the same gain.
        assertTrue(newMusic != preview);
        assertEquals(1 - Math.log(21) / Math.log(101), shadowOf(newMusic).getLeftVolume(), 0.001);

        // Lets over a second of real time pass, so the whole-second viewTime is at least 1.
        Thread.sleep(1100);
        screen.findViewById(R.id.back_navigation_button).performClick();
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        Bundle viewing = shadowOf(video).getResultIntent().getBundleExtra("VideoInfo");
        int watched = Video.prefs().getVideoProgress("class_5.mp4");
        assertTrue(viewing.getInt("viewTime") >= 1);
        // completedFraction is the stored progress over the 10000 ms duration.
        assertEquals(watched / 10000f, viewing.getFloat("completedFraction"), 0.0001);
        // Progress must be at least 1000 ms and below 8000 ms, which is 80% of the 10 s video.
        assertTrue(watched >= 1000 && watched < 8000);
        // The saved position is the 5000 ms seek point, not the progress.
        assertEquals(5000, Video.prefs().getVideoPosition("class_5.mp4"));
    }

    /** Opens the music panel and waits for its three tracks. */
    private static ViewGroup openMusicPanel(YogaVideoActivity video) throws Exception {
        video.findViewById(R.id.volumeControlsButton).performClick();
        // The rows appear after the click returns, so the wait ends only when all three are there.
        TestSupport.waitFor(() -> {
            ViewGroup rows = video.findViewById(R.id.background_music_options);
            return rows != null && rows.getChildCount() == 3;
        });
        return video.findViewById(R.id.background_music_options);
    }

    /** Closes the music panel with the back key. */
    private static void closeMusicPanel(YogaVideoActivity video) throws Exception {
        video.onBackPressed();
        // Waits until the panel has left the view tree, so later steps act on the video screen
        // alone.
        TestSupport.waitFor(() -> video.findViewById(R.id.background_music_options) == null);
    }

    @Test
    public void aTrackPickedWhileTheVideoPlaysPlaysAtOnceAndOnePickedWhilePausedWaitsForPlay() throws Exception {
        ClassActivity classScreen = openClass(5);
        card(classScreen).findViewById(R.id.class_play_button).performClick();
        YogaVideoActivity video = follow(classScreen, YogaVideoActivity.class);
        Video.prepared(video);

        openMusicPanel(video).getChildAt(2).performClick();
        // The panel's preview plays at full gain at the top of the volume bar.
        Video.drag(video.findViewById(R.id.volumeSeekbar), 1f);
        // Volume 100 gives 1 - ln 1 / ln 101, which is exactly 1.
        assertEquals(1f, shadowOf(Video.playerOf(R.raw.music_3)).getLeftVolume(), 0.001);
        closeMusicPanel(video);
        MediaPlayer forestWind = Video.playerOf(R.raw.music_3);
        assertTrue(Video.view(video).isPlaying());
        assertTrue(forestWind.isPlaying());
        View playPause = video.findViewById(R.id.play_pause_button);
        playPause.performClick();
        assertFalse(forestWind.isPlaying());

        openMusicPanel(video).getChildAt(1).performClick();
        closeMusicPanel(video);
        MediaPlayer calmWaters = Video.playerOf(R.raw.music_2);
        assertFalse(calmWaters.isPlaying());
        playPause.performClick();
        assertTrue(calmWaters.isPlaying());
    }

    @Test
    public void musicPlaysWhenTheVideoLoadsAfterTheScreenWasLeftAndResumed() throws Exception {
        ClassActivity classScreen = openClass(5);
        card(classScreen).findViewById(R.id.class_play_button).performClick();
        ActivityController<YogaVideoActivity> screen =
                Robolectric.buildActivity(YogaVideoActivity.class, started(classScreen, YogaVideoActivity.class)).setup();
        // onPause and onResume both run before the player is prepared, the order this test needs.
        screen.pause().resume();
        Video.prepared(screen.get());
        assertTrue(Video.playerOf(R.raw.music_1).isPlaying());
    }

    @Test
    public void backBeforeTheVideoLoadsCompletesNothing() throws Exception {
        // 5000 ms of saved progress is half the video, yet it must not be reported when the video
        // never loaded.
        Video.prefs().setVideoProgress("class_5.mp4", 5000);
        ClassActivity classScreen = openClass(5);
        card(classScreen).findViewById(R.id.class_play_button).performClick();
        YogaVideoActivity video = follow(classScreen, YogaVideoActivity.class);
        video.onBackPressed();
        // With no prepared player the fraction is 0 rather than the stored progress over the
        // duration.
        assertEquals(0f, shadowOf(video).getResultIntent().getBundleExtra("VideoInfo").getFloat("completedFraction"), 0);
    }

    @Test
    public void aVideoThatCannotPlayShowsWhyAndRemovesTheDownloadedFile() throws Exception {
        ClassActivity classScreen = openClass(5);
        card(classScreen).findViewById(R.id.class_play_button).performClick();
        Intent request = shadowOf(classScreen).peekNextStartedActivity();
        YogaVideoActivity video = follow(classScreen, YogaVideoActivity.class);
        // Injects a playback error; the TIMED_OUT extra selects the slow-loading message.
        shadowOf(Video.view(video)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_TIMED_OUT);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The video took too long to load. Please check your connection.", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(video::isFinishing);
        // The video screen finishes with result code 5 once the alert is dismissed, and the class
        // screen is sent that code below.
        assertEquals(5, shadowOf(video).getResultCode());

        shadowOf(classScreen).receiveResult(request, 5, shadowOf(video).getResultIntent());
        assertEquals("Bad video file. please download it again.", toast());
        // For a downloaded class the bad file is deleted and the card offers the download again.
        assertFalse(downloaded.exists());
        assertEquals(View.VISIBLE, card(classScreen).findViewById(R.id.class_download_button).getVisibility());
    }

    @Test
    public void theBundledVideoIsKeptWhenItCannotPlay() throws Exception {
        ClassActivity classScreen = openClass(10);
        // Each pair is the what and extra passed to onError; the two errors give different
        // messages but the same outcome.
        for (int[] error : new int[][] {{MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0}, {MediaPlayer.MEDIA_ERROR_UNKNOWN, 0}}) {
            card(classScreen).findViewById(R.id.class_play_button).performClick();
            Intent request = shadowOf(classScreen).peekNextStartedActivity();
            YogaVideoActivity video = follow(classScreen, YogaVideoActivity.class);
            shadowOf(Video.view(video)).getOnErrorListener().onError(null, error[0], error[1]);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(error[0] == MediaPlayer.MEDIA_ERROR_SERVER_DIED ? "The video server cannot be reached right now."
                    : "This video cannot be played.", shadowOf(alert).getMessage().toString());
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestSupport.waitFor(video::isFinishing);
            shadowOf(classScreen).receiveResult(request, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
            // A bundled video gets a general toast instead, and its play button stays, since there
            // is no file to delete.
            assertEquals("Sorry. Unable to play the video on your device.", toast());
            assertEquals(View.VISIBLE, card(classScreen).findViewById(R.id.class_play_button).getVisibility());
        }
    }
}
