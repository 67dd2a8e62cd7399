/*
 * Checks what the launcher shows, which depends on whether a session already exists. For a new
 * user it reads each pager page's image as the drawable resource id that Robolectric records. It
 * also draws the circle indicator onto a recording canvas to find which circle is filled. For a
 * signed-in user it waits for the Home intent and builds HomeActivity from it. The two private
 * helpers reduce the pager and the indicator to ints, so the tests compare plain numbers.
 */
package com.talmevan.yoga.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.Screens;
import com.talmevan.yoga.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The app's start: the walkthrough for a new user, Home for a signed-in one. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void aNewUserSeesTheWalkthroughWithTheIndicatorFollowingThePages() throws Exception {
        FragmentActivity walkthrough = Screens.launch();
        ViewPager pager = walkthrough.findViewById(R.id.walkthroughPager);
        View indicator = walkthrough.findViewById(R.id.circleIndicator);
        // There are four pages, so the indicator must draw four circles; on page 0 the logo shows
        // and the first circle is filled.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(R.drawable.walkthrough_logo, image(pager, 0));
        assertEquals(0, filledCircle(indicator, 4));

        // Moving to the last page, index 3, must move the filled circle too, which shows the
        // indicator follows the pager.
        pager.setCurrentItem(3);
        assertEquals(R.drawable.walkthrough_profile, image(pager, 3));
        assertEquals(3, filledCircle(indicator, 4));
    }

    @Test
    public void aSignedInUserWhoStartsTheAppAgainGoesStraightHome() throws Exception {
        Screens.signUp("back@example.com");

        FragmentActivity walkthrough = Screens.launch();
        Intent home = Screens.awaitHome(walkthrough);
        // A signed-in start never fills the walkthrough pager. Home is reached only through the
        // returned intent, so the test builds HomeActivity itself to check that a fragment fills
        // content_frame.
        assertNull(walkthrough.findViewById(R.id.walkthroughPager));
        FragmentActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    private static int image(ViewPager pager, int page) {
        // Idling first lets the pager create its fragments' views. The fragment's root view is
        // expected to be the ImageView, and its shadow gives the resource id the drawable came
        // from, so pages are compared by id rather than by pixels.
        Screens.idle();
        ImageView view = (ImageView) ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Draws the indicator and gives the page whose circle is filled. */
    private static int filledCircle(View indicator, int pages) {
        // The bitmap only needs room to draw on; the legacy canvas shadow records each circle
        // together with its paint.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
        indicator.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // Exactly one circle per page must be drawn, or the indices read below would not match
        // pages.
        assertEquals(pages, drawn.getCirclePaintHistoryCount());
        int filled = -1;
        for (int i = 0; i < pages; i++) {
            if (drawn.getDrawnCircle(i).paint.getStyle() == Paint.Style.FILL) {
                // A second filled circle fails at once; with none filled, -1 is returned, which
                // never equals a page index.
                assertTrue(filled < 0);
                filled = i;
            }
        }
        return filled;
    }
}
