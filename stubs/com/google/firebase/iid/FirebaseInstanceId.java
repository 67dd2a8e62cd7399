// Stand-in for Firebase Instance ID: the token is made on this machine once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    /**
     * Random per process and never null; Firebase keeps the token across restarts and may give
     * null.
     */
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The registration token. */
    public String getToken() {
        return token;
    }
}
