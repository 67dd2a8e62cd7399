/*
 * Checks the badges screen end to end: badges written through FirebaseWriter appear in an earned
 * list ordered by creation time, newest first, and every remaining badge appears in an unearned
 * list. Each test starts the home screen, opens drawer page 2, taps the badges row and follows the
 * started UserBadgesActivity. The earned list fills asynchronously, so tests poll with waitFor
 * before asserting. Tapping an earned row is then traced to a share chooser whose picture URI the
 * app's own content resolver can type and open.
 */
package com.talmevan.yoga.profile;

import static com.talmevan.yoga.Screens.*;
import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.activity.UserBadgesActivity;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.firebase.model.Badge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

    @Test
    public void earnedBadgesComeNewestFirstAndShareTheirPicture() throws Exception {
        HomeActivity home = home(false, s -> { });
        long now = System.currentTimeMillis();
        // Written one day before now, so it lands between the badge written at now and the one
        // written three days back.
        earned(10, now - 86400000L);
        earned(2, now);
        earned(7, now - 3 * 86400000L);
        drawer(home, 2);
        home.findViewById(R.id.badges_wrapper).performClick();
        // Runs the pending main-looper work so the click has started its activity before follow
        // looks it up.
        idle();
        final UserBadgesActivity badges = follow(home, UserBadgesActivity.class);
        final ViewGroup earned = badges.findViewById(R.id.earned_badges_list);
        // Rows are added only after the stored badges load, so the count is polled instead of read
        // at once.
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return earned.getChildCount() == 3;
            }
        });

        // Row order checks newest first: badge 2 (now), then 10 (one day old), then 7 (three days
        // old), so row 0 shows badge 2's name and text.
        assertEquals("Five Classes", text(earned, 0, R.id.badge_name));
        assertEquals("You finished 5 classes.", text(earned, 0, R.id.badge_description));
        assertEquals("Balance Seeker", text(earned, 1, R.id.badge_name));
        assertEquals("Steady Week", text(earned, 2, R.id.badge_name));
        // The share icon shows on earned rows and stays hidden on unearned ones, as the unearned
        // check below confirms.
        assertTrue(earned.getChildAt(0).findViewById(R.id.badge_share_icon).isShown());
        assertEquals(R.drawable.badge_star, icon(earned, 0));

        ViewGroup unearned = badges.findViewById(R.id.un_earned_badges_list);
        // Fourteen badges in all, as the empty-state test shows, minus the three earned here
        // leaves 11 unearned rows.
        assertEquals(11, unearned.getChildCount());
        assertEquals("First Step", text(unearned, 0, R.id.badge_name));
        assertEquals("Finish your first class.", text(unearned, 0, R.id.badge_description));
        // Unearned rows use the blurred form of the same picture as earned rows.
        assertEquals(R.drawable.badge_star_blur, icon(unearned, 0));
        assertFalse(unearned.getChildAt(0).findViewById(R.id.badge_share_icon).isShown());
        // With at least one earned badge the empty-list message stays hidden.
        assertFalse(badges.findViewById(R.id.earned_badges_empty_static_text).isShown());

        earned.getChildAt(0).performClick();
        // The row click starts a chooser, which Robolectric records instead of launching it.
        Intent chooser = shadowOf(badges).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared picture is a content URI under the app's authority named after the drawable,
        // not a file path.
        assertEquals("content://com.talmevan.yoga/badges/badge_star.png", picture.toString());
        // Querying the type and opening a descriptor through the resolver proves the URI is served
        // by a registered provider with real bytes.
        assertEquals("image/png", badges.getContentResolver().getType(picture));
        AssetFileDescriptor served = badges.getContentResolver().openAssetFileDescriptor(picture, "r");
        assertTrue(served.getLength() > 0);
        // The descriptor holds an open file, so it is closed once its length is checked.
        served.close();
    }

    @Test
    public void withoutBadgesTheEarnedListSaysSo() throws Exception {
        HomeActivity home = home(false, s -> { });
        drawer(home, 2);
        home.findViewById(R.id.badges_wrapper).performClick();
        idle();
        final UserBadgesActivity badges = follow(home, UserBadgesActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return badges.findViewById(R.id.earned_badges_empty_static_text).isShown();
            }
        });
        // All fourteen badges fall into the unearned list when none is earned.
        assertEquals(14, ((ViewGroup) badges.findViewById(R.id.un_earned_badges_list)).getChildCount());
    }

    /**
     * Stores one badge with the given id and creation time, the two fields that decide which badge
     * is earned and where it sorts.
     */
    private static void earned(int badgeId, long createdOn) {
        Badge badge = new Badge();
        badge.setBadgeId(badgeId);
        badge.setCreatedOn(createdOn);
        FirebaseWriter.saveBadge(badge);
    }

    /**
     * Reads the resource id a row's icon drawable was inflated from, via its Robolectric shadow,
     * so the picture can be compared with R.drawable ids.
     */
    private static int icon(ViewGroup list, int row) {
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.badge_icon)).getDrawable()).getCreatedFromResId();
    }
}
