/*
 * Checks that RemoteConfigManager answers from its defaults and takes a served value only after
 * fetchRemoteConfig runs and the main looper is idled. The manager and FirebaseRemoteConfig are
 * both singletons, so the After method clears the served upgrade version and fetches again,
 * leaving later tests with the default.
 */
package com.talmevan.yoga.firebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** RemoteConfigManager on the Remote Config stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @After
    public void serveNothing() {
        FirebaseRemoteConfig.getInstance().setServedValue("FORCE_UPGRADE_APP_V", null);
        RemoteConfigManager.getInstance().fetchRemoteConfig();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void givesTheDefaultsUntilAFetchBringsInAValueSetOnThisMachine() {
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        assertEquals("example-app-pics", config.getBucketName());
        assertEquals("https://twitter.com/intent/follow?screen_name=ExampleApp", config.getTwitterLink());
        assertEquals(0, config.getForceUpgradeVersion());

        FirebaseRemoteConfig.getInstance().setServedValue("FORCE_UPGRADE_APP_V", "7");
        // Serving a value alone changes nothing; the manager keeps answering 0 until a fetch.
        assertEquals(0, config.getForceUpgradeVersion());
        config.fetchRemoteConfig();
        shadowOf(getMainLooper()).idle();

        // The served string 7 comes back as the int 7, and a value never served, such as the
        // picture path, keeps its default.
        assertEquals(7, config.getForceUpgradeVersion());
        assertEquals("profilePic/original/", config.getProfilePicPath());
    }
}
