package com.talmevan.yoga.jobs.i8;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.YogaVideoActivity;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The device's media side for the video tests: every media file lasts 10 s, and the players the app makes are kept. */
final class Video {

    static final List<MediaPlayer> players = new ArrayList<>();

    private Video() {
    }

    static void tenSecondMedia() {
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    static VideoView view(YogaVideoActivity screen) {
        return screen.findViewById(R.id.videoView);
    }

    /** The player has loaded the class video: the video screen hears it is prepared. */
    static void prepared(YogaVideoActivity screen) {
        shadowOf(view(screen)).getOnPreparedListener().onPrepared(MediaPlayer.create(I8.app(), R.raw.foundation_poses));
    }

    /** The last player made for a raw resource. */
    static MediaPlayer playerOf(int rawId) {
        for (int i = players.size() - 1; i >= 0; i--) {
            if (shadowOf(players.get(i)).getSourceResId() == rawId) {
                return players.get(i);
            }
        }
        return null;
    }

    /** A finger puts the thumb at this fraction of the bar and lifts. */
    static void drag(SeekBar bar, float fraction) {
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
