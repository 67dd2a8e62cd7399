package com.talmevan.yoga.utils;

import android.util.Patterns;

import java.util.Locale;

/**
 * String helpers. The tree imports this one class under six package names; they all point here.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isValidEmail(String email) {
        return isNotBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The sign-in service takes passwords of six characters or more. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6;
    }

    /** Milliseconds as m:ss, e.g. 75000 gives "1:15". */
    public static String formatTime(int millis) {
        return formatDuration(millis / 1000);
    }

    /** Seconds as m:ss, e.g. 45 gives "0:45". */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The drawable name of a pose's thumbnail. */
    public static String toResourceName(int poseId) {
        return "pose_thumbnail_" + poseId;
    }

    /** The image file name of a pose on the image server. */
    public static String toImageFileName(String poseId) {
        return "pose_" + poseId + ".png";
    }
}
