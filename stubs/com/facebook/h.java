// Stand-in for the Facebook SDK's obfuscated class h, whose a() tells whether the SDK is initialised.
package com.facebook;

public final class h {

    /** isInitialized: true once FacebookSdk.sdkInitialize has run. */
    public static boolean a() {
        return FacebookSdk.initialized;
    }
}
