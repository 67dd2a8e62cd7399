/*
 * Test helpers with static state shared by the class and video tests: players holds every
 * MediaPlayer made since the last tenSecondMedia call, in creation order, and playerOf searches it
 * newest first. Both tests call newGuest and tenSecondMedia in @Before, before building any
 * screen, because the create listener records only players made after it is set. view, prepared
 * and drag act on a YogaVideoActivity that is already built.
 */
package com.talmevan.yoga.yogaclass;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.Screens;
import com.talmevan.yoga.activity.YogaVideoActivity;
import com.talmevan.yoga.download.MyDownloadManager;
import com.talmevan.yoga.media.VideoPreferences;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the class and video tests share: fresh per-process singletons, and a device whose media files all last 10 s, with the players the app makes kept. */
final class Video {

    /**
     * Static, so it outlives a test; tenSecondMedia clears it.
     */
    static final List<MediaPlayer> players = new ArrayList<>();

    private Video() {
    }

    /** Each test is a new app process: the singletons that keep the first app's context start again, and a guest signs in (Skip). */
    static void newGuest() throws Exception {
        for (Class<?> singleton : new Class<?>[] {VideoPreferences.class, MyDownloadManager.class}) {
            // Both classes must have a static field named instance; getDeclaredField throws
            // otherwise.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Screens.signUp(null);
    }

    static VideoPreferences prefs() {
        return VideoPreferences.getInstance(Screens.app());
    }

    static void tenSecondMedia() {
        players.clear();
        // Every source reports 10000 ms and a preparation delay of 0, whatever the file or
        // resource.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Runs for each MediaPlayer constructed, including those made inside MediaPlayer.create.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    static VideoView view(YogaVideoActivity screen) {
        return screen.findViewById(R.id.videoView);
    }

    /** The player has loaded the class video: the video screen hears it is prepared. */
    static void prepared(YogaVideoActivity screen) {
        // The listener gets a player made from foundation_poses whatever the screen's class; it
        // lasts 10 s and also lands in players.
        shadowOf(view(screen)).getOnPreparedListener().onPrepared(MediaPlayer.create(Screens.app(), R.raw.foundation_poses));
    }

    /** The last player made for a raw resource. */
    static MediaPlayer playerOf(int rawId) {
        // Newest first, so a track played again gives its latest player; null when none was made.
        for (int i = players.size() - 1; i >= 0; i--) {
            if (shadowOf(players.get(i)).getSourceResId() == rawId) {
                return players.get(i);
            }
        }
        return null;
    }

    /** A finger puts the thumb at this fraction of the bar and lifts. */
    static void drag(SeekBar bar, float fraction) {
        // Keeps x inside the padding: fraction 0.5 on a 100 px bar with 10 px each side gives 10 +
        // 0.5 * 80 = 50.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 10 ms after the press at the same point, so the thumb stays where the
        // finger went down.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
