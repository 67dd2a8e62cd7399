/*
 * Drives HomeActivity's navigation drawer through the Screens and TestSupport helpers. Each test
 * signs up first, with an e-mail for a registered user or null for a guest, then opens the home
 * activity and works through its views. Drawer items are picked by position: 1 home, 2 profile, 3
 * pose dictionary, 4 about. The drawer slides with an animation, so settle advances the clock and
 * redraws until it ends. Header changes and the guest sign-up finish asynchronously, so those
 * checks wait with TestSupport.waitFor.
 */
package com.talmevan.yoga.home;

import static com.talmevan.yoga.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.fragment.AboutUsFragment;
import com.talmevan.yoga.fragment.HomeScreenFragment;
import com.talmevan.yoga.fragment.PoseDictionaryFragment;
import com.talmevan.yoga.fragment.ProfileFragment;
import com.talmevan.yoga.fragment.dialog.SignUpFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer: toggle, its four screens, the header name, and a guest's way to the profile. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void theToggleOpensAndClosesTheDrawer() throws Exception {
        signUp("ana@example.com");
        HomeActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);

        home.findViewById(R.id.toggle_drawer_layout_button).performClick();
        settle(home);
        // Open is checked with isDrawerOpen but closed with isDrawerVisible, so the second check
        // also fails while the drawer is still partly on screen.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        home.findViewById(R.id.toggle_drawer_layout_button).performClick();
        settle(home);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
    }

    @Test
    public void eachDrawerItemShowsItsScreen() throws Exception {
        signUp("ana@example.com");
        HomeActivity home = home();
        assertTrue(screen(home) instanceof HomeScreenFragment);

        // Every item is visited, ending on 1, which shows home can be reached again from another
        // screen.
        drawer(home, 3);
        assertTrue(screen(home) instanceof PoseDictionaryFragment);
        drawer(home, 4);
        assertTrue(screen(home) instanceof AboutUsFragment);
        drawer(home, 2);
        assertTrue(screen(home) instanceof ProfileFragment);
        drawer(home, 1);
        assertTrue(screen(home) instanceof HomeScreenFragment);
    }

    @Test
    public void theHeaderShowsTheUsersNameAndFollowsItsChange() throws Exception {
        signUp("ana@example.com");
        // Saved before the activity starts, so the first layout already shows it; the later rename
        // must reach the open activity and is awaited.
        FirebaseWriter.saveName("Ana");
        HomeActivity home = home();
        assertEquals("Ana", headerName(home));

        FirebaseWriter.saveName("Anna");
        TestSupport.waitFor(() -> "Anna".equals(headerName(home)));
    }

    @Test
    public void aGuestWhoPicksProfileSignsUpFirstAndThenReachesIt() throws Exception {
        signUp(null);
        HomeActivity home = home();

        // A guest picking profile gets the sign-up dialog over android.R.id.content with the
        // continue title, and the main screen does not switch to profile.
        drawer(home, 2);
        Fragment signUp = home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(signUp instanceof SignUpFragment);
        assertFalse(screen(home) instanceof ProfileFragment);
        assertEquals(home.getString(R.string.sign_up_continue), text(signUp.getView(), R.id.dialogTitle));

        type(signUp.getView(), R.id.userSignupEmail, "guest@example.com");
        type(signUp.getView(), R.id.userSignupPassword, "secret1");
        // Registering leads on to the profile screen and removes the dialog; both happen later,
        // hence the wait.
        signUp.getView().findViewById(R.id.registerButton).performClick();

        TestSupport.waitFor(() -> screen(home) instanceof ProfileFragment);
        assertFalse(home.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SignUpFragment);
    }

    /** Lets the drawer's slide run: time passes and the window is drawn. */
    private static void settle(HomeActivity home) {
        // A large offscreen canvas lets the whole decor view be drawn. Twenty rounds of 50 ms give
        // the slide about a second of clock time. Each round lays out and draws, because
        // DrawerLayout advances its slide from computeScroll during draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 6000, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layOut(home.getWindow().getDecorView());
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    private static String headerName(HomeActivity home) {
        // Lays out first so the list has built its rows; the header is row 0 of the drawer list.
        layOut(home.getWindow().getDecorView());
        ListView list = home.findViewById(R.id.left_drawer_list);
        return text(list.getChildAt(0), R.id.user_name);
    }
}
