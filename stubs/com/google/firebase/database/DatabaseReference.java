// Stand-in for the Realtime Database DatabaseReference: a location to read, write, push under and remove.
package com.google.firebase.database;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference extends Query {

    /** In ASCII order, so that push keys sort by the time they were made. */
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastPushRandom = new int[12];

    DatabaseReference(List<String> path) {
        super(path, null, null, null);
    }

    public DatabaseReference child(String child) {
        List<String> childPath = new ArrayList<>(path);
        // The name is one segment, slashes included, with no check; Firebase splits "a/b" into a
        // path and rejects names holding ., #, $, [ or ].
        childPath.add(child);
        return new DatabaseReference(childPath);
    }

    /** A child under a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    /** Replaces the value here; a bean is stored through its getters and public fields, null removes. */
    public void setValue(Object value) {
        // Returns nothing, where Firebase's returns a Task<Void> that completes once the server
        // has the write.
        database().set(path, value);
    }

    /** The priority is not kept (children are read in key order). */
    public void setValue(Object value, Object priority) {
        database().set(path, value);
    }

    /** Writes the given children and leaves the others as they are. */
    public void updateChildren(Map<String, Object> children) {
        database().update(path, children);
    }

    public void removeValue() {
        database().set(path, null);
    }

    /** 8 characters of the time in ms, then 12 random ones, counted up when the time repeats. */
    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastPushRandom[i] = random.nextInt(64);
            }
        } else {
            int i = 11;
            for (; i >= 0 && lastPushRandom[i] == 63; i--) {
                lastPushRandom[i] = 0;
            }
            if (i >= 0) {
                lastPushRandom[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        }
        return new String(key);
    }
}
