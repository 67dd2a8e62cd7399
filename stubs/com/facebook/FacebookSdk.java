// Stand-in for the Facebook SDK's entry point: initialising only marks the SDK as ready.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static volatile boolean initialized;

    public static void sdkInitialize(Context context) {
        // The context goes unused here, unlike in the SDK.
        initialized = true;
        Log.i("FacebookSdk", "SDK initialised");
    }

    /** True once sdkInitialize has run. */
    public static boolean isInitialized() {
        return initialized;
    }
}
