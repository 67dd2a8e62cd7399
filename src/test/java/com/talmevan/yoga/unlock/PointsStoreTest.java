/*
 * Covers the points store. It shows the balance and the prices of the three packs, and a pack
 * bought through billing that returns unpaid leaves the balance as it was. It also covers the like
 * and follow actions, which each give one point once, both in the store and on the About screen.
 * Every test seeds 7 points and checks the final balance through stats(), so each action's effect
 * shows as a difference from 7.
 */
package com.talmevan.yoga.unlock;

import static com.talmevan.yoga.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.fragment.AboutUsFragment;
import com.talmevan.yoga.fragment.dialog.KriyaStoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The points store opened from the home screen's points row, and the social points of the store and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class PointsStoreTest {

    /**
     * Opens the store from the home list. It waits until the adapter has more than one row so the
     * stats rows exist, taps the row whose unit reads "points", then waits until the store has
     * filled in the balance, which callers compare right away.
     */
    private static View openStore(HomeActivity home) throws Exception {
        RecyclerView rows = home.findViewById(R.id.home_tab_rv);
        TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        row(rows, R.id.row_stats_unit, "points").performClick();
        View store = shown(home, KriyaStoreFragment.class);
        TestSupport.waitFor(() -> text(store, R.id.kriya_pts_user).length() > 0);
        return store;
    }

    @Test
    public void theStoreShowsThePointsAndPricedPacksAndBuyingOneEndsUnpaid() throws Exception {
        View store = openStore(home(false, s -> s.setKriyaPts(7)));
        assertEquals("You have 7 Kriya Points", text(store, R.id.kriya_pts_user));
        assertEquals("$1.99", text(store, R.id.kriya_points_10_button));
        assertEquals("$4.99", text(store, R.id.kriya_points_30_button));
        assertEquals("$14.99", text(store, R.id.kriya_points_100_button));

        // The 30-point pack goes through billing, which ends unpaid, so the stored balance must
        // still be the seeded 7.
        buyEndsUnpaid(store, R.id.kriya_points_30_button);
        assertEquals(7, stats().getKriyaPts());
    }

    @Test
    public void theStoresLikeAndFollowEachAddOnePointOnce() throws Exception {
        HomeActivity home = home(false, s -> s.setKriyaPts(7));
        View store = openStore(home);
        // After each tap the test waits for the disabled copy of that button, which shows once the
        // point has been recorded.
        store.findViewById(R.id.facebook_like_button).performClick();
        TestSupport.waitFor(() -> store.findViewById(R.id.facebook_like_button_disabled).isShown());
        store.findViewById(R.id.twitter_follow_button).performClick();
        TestSupport.waitFor(() -> store.findViewById(R.id.twitter_follow_button_disabled).isShown());

        // The store shows 9 after one like and one follow on 7 points, and the enabled buttons are
        // gone so neither can be tapped again.
        assertEquals("You have 9 Kriya Points", text(store, R.id.kriya_pts_user));
        assertEquals(View.GONE, store.findViewById(R.id.facebook_like_button).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.twitter_follow_button).getVisibility());
        UserProgress stats = stats();
        assertEquals(9, stats.getKriyaPts());
        assertTrue(stats.isFacebookLike() && stats.isTwitterFollow());
    }

    @Test
    public void theAboutScreensLikeAndFollowEachAddOnePointOnce() throws Exception {
        HomeActivity home = home(false, s -> s.setKriyaPts(7));
        // Drawer item 4 opens the About screen.
        drawer(home, 4);
        View about = shown(home, AboutUsFragment.class);
        // Idles once before tapping so the About screen's views and stats are in place.
        idle();

        // each wrapper's click is debounced to one a frame, so the looper turns between taps
        for (int wrapper : new int[] {R.id.follow_facebook_wrapper, R.id.follow_facebook_wrapper,
                R.id.follow_twitter_wrapper, R.id.follow_twitter_wrapper}) {
            about.findViewById(wrapper).performClick();
            idle();
        }

        // Each wrapper was tapped twice but the balance only rose from 7 to 9, so the second tap
        // of each gave nothing.
        UserProgress stats = stats();
        assertEquals(9, stats.getKriyaPts());
        assertTrue(stats.isFacebookLike() && stats.isTwitterFollow());
    }
}
