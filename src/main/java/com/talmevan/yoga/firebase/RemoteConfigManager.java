/*
 * Supplies the app's configurable links and settings from Firebase Remote Config, with a built-in
 * default for every key. A lazily created single instance registers those defaults on
 * construction, so each getter returns a default before any fetch succeeds or when the server has
 * no value for the key. fetchRemoteConfig starts an asynchronous fetch; on success it activates
 * the fetched values so later getter calls see them, and on failure it logs the exception to
 * analytics and leaves the active values as they were. The public getters read one key each
 * through getString or getInt.
 */
package com.talmevan.yoga.firebase;

import android.support.v4.util.ArrayMap;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.calvora.analytics.AnalyticsTracker;

import java.util.Map;

/**
 * Wrapper around FirebaseRemoteConfig
 */
public class RemoteConfigManager {

    /**
     * Parameter names looked up in Remote Config; each one also has an entry in defaults below.
     */
    private static String cloudfrontLinkKey = "CLOUDFRONT_LINK_CALVORA";
    private static String bucketKey = "BUCKET_CALVORA_PICS";
    private static String facebookLinkKey = "FACEBOOK_LINK_CALVORA";
    private static String twitterLinkKey = "TWITTER_LINK_CALVORA";
    private static String cloudfrontPicsKey = "CLOUDFRONT_PICS";
    private static String profilePicPathKey = "PROFILE_PIC_PATH";
    private static String forceUpgradeKey = "FORCE_UPGRADE_APP_V";

    private static RemoteConfigManager instance;
    /**
     * Capacity 7 matches the seven keys put below; the force-upgrade default is the int 0 and is
     * read back through getLong.
     */
    private static Map<String, Object> defaults = new ArrayMap<>(7);
    static {
        defaults.put(cloudfrontLinkKey, "http://links-cdn.example/");
        defaults.put(bucketKey, "example-app-pics");
        defaults.put(facebookLinkKey, "https://www.facebook.com/ExampleApp-000000000000000/");
        defaults.put(twitterLinkKey, "https://twitter.com/intent/follow?screen_name=ExampleApp");
        defaults.put(cloudfrontPicsKey, "https://pics-cdn.example/");
        defaults.put(profilePicPathKey, "profilePic/original/");
        defaults.put(forceUpgradeKey, 0);
    }

    private final FirebaseRemoteConfig remoteConfig;

    private RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        //set defaults setting
        remoteConfig.setDefaults(defaults);
    }

    /**
     * Creates the instance on first call and returns that same one afterwards.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    private String getString(String key) {
        return remoteConfig.getString(key);
    }

    private int getInt(String key) {
        // Remote Config hands numbers back as long; the cast keeps only the low 32 bits, so values
        // beyond the int range wrap.
        return (int) remoteConfig.getLong(key);
    }

    public void fetchRemoteConfig() {
        Task<Void> fetchTask = remoteConfig.fetch();
        fetchTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Fetched values stay inactive until this call; without it the getters would keep
                // returning defaults or older values.
                remoteConfig.activateFetched();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The active values are left untouched when a fetch fails.
                AnalyticsTracker.logException(e, "RemoteConfigFetchFail");
            }
        });
    }

    public String getBucketName() {
        return getString(bucketKey);
    }

    public String getFacebookLink() {
       return getString(facebookLinkKey);
    }

    public String getTwitterLink() {
        return getString(twitterLinkKey);
    }

    public String getCloudfrontPicsLink() {
        return getString(cloudfrontPicsKey);
    }

    /**
     * The middle part of a profile picture address, between getCloudfrontPicsLink and the file
     * name from UserProfile.getProfilePicURL.
     */
    public String getProfilePicPath() {
        return getString(profilePicPathKey);
    }

    /**
     * 0 until the server provides a different value.
     */
    public int getForceUpgradeVersion() {
        return getInt(forceUpgradeKey);
    }
}
