// Stand-in for Firebase Remote Config: defaults, and values set on this machine that a fetch (complete at once) brings in and activateFetched makes current.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> served = new HashMap<>();
    private Map<String, Object> fetched;
    private Map<String, Object> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    /** Stand-in hook: a value as the server would give it (null: none); the next fetch brings it in. */
    public synchronized void setServedValue(String key, Object value) {
        served.put(key, value);
    }

    /** The active value, else the default, else "". */
    public synchronized String getString(String key) {
        Object value = value(key);
        return value != null ? String.valueOf(value) : "";
    }

    /** The active value, else the default, else 0. */
    public synchronized long getLong(String key) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value != null ? Long.parseLong(String.valueOf(value)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized Task<Void> fetch() {
        // Always brings in the served values at once, with no cache expiration or throttling,
        // unlike Firebase, which fetches from its server and may serve cached values.
        fetched = new HashMap<>(served);
        return Tasks.forResult(null);
    }

    /** False when nothing was fetched since the last one. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    private Object value(String key) {
        return active.get(key) != null ? active.get(key) : defaults.get(key);
    }
}
