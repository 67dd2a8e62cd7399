// Stand-in for FirebaseApp: gives the other Firebase stand-ins the running app's context, where they keep their files.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp instance = new FirebaseApp();

    public static FirebaseApp getInstance() {
        // Never throws here; Firebase's getInstance fails until the default app is initialised.
        return instance;
    }

    /** The running Application, as the platform's ActivityThread knows it (no provider registers one here). */
    public Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
