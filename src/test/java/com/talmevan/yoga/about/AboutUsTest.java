/*
 * Opens About us from Home's drawer for a signed-up user and checks the version text, each link's
 * intent, and the points earned for following the social pages. The aboutUs helper makes the user
 * with a change to their stats, goes Home, picks the drawer entry and waits for the version view.
 * tap clicks a view and returns the intent that the click started.
 */
package com.talmevan.yoga.about;

import static com.talmevan.yoga.Screens.*;
import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.CreditsActivity;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.constants.NavigationDrawerItemsEnum;
import com.talmevan.yoga.firebase.model.UserProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    private static HomeActivity aboutUs(Consumer<UserProgress> change) throws Exception {
        HomeActivity home = home(false, change);
        // The drawer position used is the enum item's id.
        drawer(home, NavigationDrawerItemsEnum.ABOUT_US.getId());
        waitFor(() -> home.findViewById(R.id.android_app_version) != null);
        return home;
    }

    private static Intent tap(HomeActivity home, int id) throws Exception {
        home.findViewById(id).performClick();
        idle();
        // Robolectric consumes the started intent, so each tap is checked against its own start;
        // if the tap started nothing, the result is null.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theVersionAndEachLinkSendItsIntent() throws Exception {
        HomeActivity home = aboutUs(s -> { });
        assertEquals("Version 7.0 (94)", text(home, R.id.android_app_version));
        assertEquals("market://details?id=com.talmevan.yoga", tap(home, R.id.rate_app_store_wrapper).getDataString());

        // The feedback tap starts a chooser, and the e-mail intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent mail = tap(home, R.id.feedback_wrapper).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@app.example", mail.getData().getSchemeSpecificPart());
        // The mail body ends with the signed-in user's uid, which ties the message to an account.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Id: " + FirebaseAuth.getInstance().getCurrentUser().getUid()));

        assertEquals("https://www.iubenda.com/privacy-policy/POLICY_ID", tap(home, R.id.privacy_policy_link).getDataString());
        assertEquals("fb://page/000000000000000", tap(home, R.id.follow_facebook_wrapper).getDataString());
        assertEquals("https://twitter.com/intent/follow?screen_name=ExampleApp", tap(home, R.id.follow_twitter_wrapper).getDataString());

        Intent credits = tap(home, R.id.credits_wrapper);
        assertEquals(CreditsActivity.class.getName(), credits.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CreditsActivity.class, credits).setup().get();
        assertEquals("Credits", text(screen, R.id.navigation_title));
    }

    @Test
    public void facebookAndTwitterEachAddOnePointOnce() throws Exception {
        // Starts at 5 points. The first Facebook tap makes 6 and the second adds nothing; Twitter
        // adds one once, making 7.
        HomeActivity home = aboutUs(s -> s.setKriyaPts(5));
        idle();
        tap(home, R.id.follow_facebook_wrapper);
        assertEquals(6, stats().getKriyaPts());
        tap(home, R.id.follow_facebook_wrapper);
        tap(home, R.id.follow_twitter_wrapper);
        tap(home, R.id.follow_twitter_wrapper);
        assertEquals(7, stats().getKriyaPts());
    }

    @Test
    public void withoutTheFacebookOrStoreAppTheWebPagesOpen() throws Exception {
        FirebaseRemoteConfig.getInstance().setServedValue("FACEBOOK_LINK_CALVORA", "https://www.facebook.com/served-page/");
        HomeActivity home = aboutUs(s -> { });
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        // Only a browser for http and https is registered, and checkActivities makes startActivity
        // fail for intents that no activity handles, so the fb: and market: links cannot open and
        // the app falls back to the web pages.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(home.getApplication()).checkActivities(true);

        // The Facebook fallback is the link served by remote config, not a fixed one.
        assertEquals("https://www.facebook.com/served-page/", tap(home, R.id.follow_facebook_wrapper).getDataString());
        // The store fallback opens the web page over http.
        assertEquals("http://play.google.com/store/apps/details?id=com.talmevan.yoga", tap(home, R.id.rate_app_store_wrapper).getDataString());
    }
}
