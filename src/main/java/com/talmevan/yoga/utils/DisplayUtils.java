package com.talmevan.yoga.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures from the context's display metrics.
 */
public class DisplayUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Density-independent pixels to whole pixels, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * getDensity(context));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True from xhdpi (320 dpi) up; such screens get the high-resolution bundled video.
     */
    public static boolean isHighResolution(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }

    /**
     * True when the screen's shorter side has at least 720 pixels; such screens download the "hd/"
     * videos.
     */
    public static boolean isHdDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) >= 720;
    }
}
