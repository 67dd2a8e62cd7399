package com.talmevan.yoga.media;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import timber.log.Timber;

/**
 * Stores the playback position and progress of each video, keyed by video code,
 * in two shared preference files.
 *
 * Data can be viewed from the device using the following commands:
 *
 * adb root
 * adb pull /data/data/com.talmevan.yoga/shared_prefs/videoPosPref.xml
 * adb pull /data/data/com.talmevan.yoga/shared_prefs/videoProgPref.xml
 */
public class VideoPreferences {
    private Context context;

    /**
     * Lazily created. The context given on the first getInstance call is used from then on, and
     * later arguments are ignored.
     */
    private static VideoPreferences instance;

    private VideoPreferences(Context context) {
        this.context = context;
    }

    public static VideoPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPreferences(context);
        }
        return instance;
    }

    /**
     * get value for key.
     */
    public int getVideoPosition(String videoCode) {
        SharedPreferences prefs = getPositionPreferences();
        // A stored 0 and a missing key read the same.
        int position = prefs.getInt(videoCode, 0);  // default value is zero
        return position;
    }

    public SharedPreferences getPositionPreferences() {
        // Positions and progress live in two separate named files, so clearing one never touches
        // the other.
        SharedPreferences prefs = context.getSharedPreferences("videoPosPref", Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * set value for key.
     */
    public void setVideoPosition(String videoCode, int value) {
        SharedPreferences prefs = getPositionPreferences();
        // apply() commits to memory immediately and writes to disk in the background.
        prefs.edit().putInt(videoCode, value).apply();
    }

    public int getVideoProgress(String videoCode) {
        SharedPreferences prefs = getProgressPreferences();
        int progressPercent = prefs.getInt(videoCode, 0);  // default value is zero
        return progressPercent;
    }

    public SharedPreferences getProgressPreferences() {
        SharedPreferences prefs = context.getSharedPreferences("videoProgPref", Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * set value for key.
     */
    public void setVideoProgress(String videoCode, int value) {
        SharedPreferences prefs = getProgressPreferences();
        prefs.edit().putInt(videoCode, value).apply();
    }

    /**
     * log all key/value pairs.
     */
    public void logPreferences() {
        // Dumps every key and value of both files to the log.
        SharedPreferences prefs = getPositionPreferences();
        Map<String, ?> keys = prefs.getAll();
        Timber.d("Position Preferences - %s", keys.toString());
        prefs = getProgressPreferences();
        keys = prefs.getAll();
        Timber.d("Progress Preferences - %s", keys.toString());
    }

    /**
     * clear position and progress.
     */
    public void clearVideo(String videoCode) {
        // Two separate edits: position is removed first, then progress.
        removePosition(videoCode);
        removeProgress(videoCode);
    }

    public void clearPositions() {
        SharedPreferences prefs = getPositionPreferences();
        prefs.edit().clear().apply();
    }

    public void removePosition(String videoCode) {
        SharedPreferences prefs = getPositionPreferences();
        prefs.edit().remove(videoCode).apply();
    }

    public void clearProgress() {
        SharedPreferences prefs = getProgressPreferences();
        prefs.edit().clear().apply();
    }

    public void removeProgress(String videoCode) {
        SharedPreferences prefs = getProgressPreferences();
        prefs.edit().remove(videoCode).apply();
    }

    /**
     * clear all positions and progress.
     */
    public void clearAll() {
        clearPositions();
        clearProgress();
    }
}
