/*
 * Debug helper that logs a bitmap's width and height in pixels through Timber.
 */
package com.talmevan.yoga.utils;

import timber.log.Timber;

import android.graphics.Bitmap;

public class BitmapHelper {

    public static void logBitmapSize(Bitmap bitmap) {
        Timber.d("Bitmap width x height: %s x %s", bitmap.getWidth(), bitmap.getHeight());
    }

}
