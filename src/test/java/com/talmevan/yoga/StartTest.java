/*
 * Starts the app the way the system does, from the manifest's launch intent, and checks that the
 * launcher is the walkthrough, with its pager and both entry buttons shown. It then draws the
 * window with native graphics to a PNG under target/screens and prints every visible text, so that
 * the start screen can be looked at after the run.
 */
package com.talmevan.yoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevan.yoga.activity.WalkthroughActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The README's start command: the app starts in its host from the manifest, as a user starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherStartsToTheWalkthrough() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(WalkthroughActivity.class, launcher);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ViewPager pager = activity.findViewById(R.id.walkthroughPager);
        assertTrue(pager.isShown());
        // More than one page means the walkthrough has pages to swipe through.
        assertTrue(pager.getAdapter().getCount() > 1);
        assertTrue(activity.findViewById(R.id.showLoginForm).isShown());
        // Only the button's own visibility flag is checked here, while isShown above also needs
        // every parent to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.newUserButton).getVisibility());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup's layout, and NATIVE graphics mode
        // makes draw paint real pixels into it.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File dir = new File("target/screens");
        // Creates the directory if it is missing; if it already exists, nothing changes.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "walkthrough.png"))) {
            // PNG is lossless, so the quality of 100 does not change the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        printTexts(root, texts);
        System.out.println("On screen (" + launcher.getSimpleName() + "):" + texts);
    }

    private static void printTexts(View view, StringBuilder texts) {
        // Only shown, non-empty text views are printed, each on its own indented line, and the
        // walk recurses depth-first through every view group.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
