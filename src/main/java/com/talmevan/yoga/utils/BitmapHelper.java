package com.talmevan.yoga.utils;

import a.a.a_2;

import android.graphics.Bitmap;

public class BitmapHelper {

    /**
     * The bitmap must be non-null. Only its dimensions are read.
     */
    public static void logBitmapSize(Bitmap bitmap) {
        a_2.b("Bitmap width x height: %s x %s", bitmap.getWidth(), bitmap.getHeight());
    }

}
