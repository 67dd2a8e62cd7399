/*
 * Every caller shares one object, made on the first getInstance call; the context goes unused.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import timber.log.Timber;

/**
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which is not
 * served here: it keeps no data and only logs the user id and each event through Timber.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String VALUE = "value";
        public static final String ITEM_CATEGORY = "item_category";
    }

    public static class Event {
        public static final String VIEW_ITEM = "view_item";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        Timber.d("analytics user id: %s", id);
    }

    public void logEvent(String name, Bundle params) {
        Timber.d("analytics event: %s %s", name, params);
    }
}
