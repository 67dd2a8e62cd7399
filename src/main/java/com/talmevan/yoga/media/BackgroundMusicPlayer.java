package com.talmevan.yoga.media;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import com.talmevan.yoga.R;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.analytics.AnalyticsTracker;
import com.calvora.yogadb.model.PlaybackSegment;

import timber.log.Timber;

/**
 * Wrapper class for playing looped background music. A start or pause that is
 * requested before the music is ready is remembered and applied later.
 */

public class BackgroundMusicPlayer implements MediaPlayer.OnErrorListener,
                                              MediaPlayer.OnPreparedListener {

    private MediaPlayer player;
    private boolean prepared = false; // once prepared, the media player can begin play
    private boolean startRequested = false;
    private boolean playing = false;
    private boolean pauseRequested = false;
    private int volume;

    /**
     * A "|"-separated trace of the calls made on this wrapper. It is only ever appended to, and it
     * is sent with error reports so the order of calls can be seen.
     */
    StringBuffer log;
    private Context context;

    private BackgroundMusicPlayer(Activity activity) {
        Timber.d("Creating an instance of BackgroundMediaPlayerWrapper");
        log = new StringBuffer("|");
        AppComponent component = ((CalvoRaApplication) activity.getApplication()).getAppComponent();
        StorageHelper uiHelper = component.getStorageHelper();
        context = activity.getApplicationContext();
        // Volume is kept on a 0-100 scale and defaults to 50.
        volume = uiHelper.getPreferences().getInt("bkVolume", 50);
        int bkOption = uiHelper.getPreferences().getInt("bkOption", 1);
        PlaybackSegment bkVideo = component.getBackgroundMusicDao().getById(bkOption);
        // With no matching row, the bundled track is used. Otherwise the resource id is read from
        // getRawResourceId() of the row looked up by bkOption (default 1).
        int bkVideoId = bkVideo == null ? R.raw.heavenly_waters
                : bkVideo.getRawResourceId();

        loadMusic(bkVideoId);
    }

    public static BackgroundMusicPlayer create(Activity activity) {
        return new BackgroundMusicPlayer(activity);
    }

    /**
     * A pause saved after the last start request is honoured here. The player
     * is started and then paused at once, so playing stays true.
     */
    private void startPlayback() {
        if (player != null) {
            player.start();
            playing = true;
            if (pauseRequested) {
                log.append("pause from pauseRequest|");
                player.pause();
                pauseRequested = false;
            }
        }
    }

    public void startMusic() {
        if (player != null) {
            log.append("startMusic|");
            // This is recorded even when not yet prepared, so that onPrepared can start playback
            // later. It replaces any pause that was saved before, as a pause replaces a start.
            startRequested = true;
            pauseRequested = false;
            if (prepared) {
                log.append("startMusic starting|");
                startPlayback();
            } else {
                Timber.i("background music start play called before being prepared!");
            }
        }
    }

    /**
     * Releases any previous player and resets every flag. An id of 0 leaves player null, which
     * makes every other call a no-op.
     */
    public void loadMusic(int id) {
        if (player != null) {
            player.release(); // stop whatever's happening
            player = null;
        }
        prepared = false;
        startRequested = false;
        playing = false;
        pauseRequested = false;
        if (id != 0) {
            log.append("create instance|");
            player = MediaPlayer.create(context, id);
            player.setLooping(true);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            setVolume(volume);
        }
    }

    public void pauseMusic() {
        if (player != null) {
            log.append("pauseMusic|");
            // Cleared so that a later onPrepared does not start the music.
            startRequested = false;
            if (prepared) { // only pause if the music is prepared for playback
                if (playing) {
                    log.append("pauseMusic pausing|");
                    player.pause();
                } else {
                    log.append("pauseRequest saved|");
                    pauseRequested = true;
                }
            } else {
                Timber.i("background music pause called before being prepared!");
            }
        }
    }

    public void setVolume(int volume) {
        this.volume = volume;
        if (player != null) {
            log.append("setVolume|");
            // map the 0-100 volume onto a logarithmic scale
            float adjustedVolume = (float) (1 - Math.log(101 - volume) / Math.log(101));
            player.setVolume(adjustedVolume, adjustedVolume);
        }
    }

    public void release() {
        log.append("remove|");
        if (player != null) {
            log.append("remove release|");
            player.release();
            player = null;
            playing = false;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        log.append("onError|");
        AnalyticsTracker.logAppError("backgroundMusicError",
                new StringBuffer("")
                .append(what)
                .append(",")
                .append(extra)
                .append(log)
                .toString());
        // After an error, start and pause requests are only recorded and not applied. Returning
        // false tells MediaPlayer the error was not handled.
        prepared = false;
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignored once the player has been released or replaced with none.
        if (player != null) {
            log.append("onPrepared|");
            if (startRequested) {
                log.append("prepared starting|");
                startPlayback();
            }
            // Set after any start; startPlayback itself does not check this flag.
            prepared = true;
        }
    }
}
