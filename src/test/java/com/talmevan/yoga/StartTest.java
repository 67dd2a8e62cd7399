package com.talmevan.yoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talmevan.yoga.activity.WalkthroughActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsToTheWalkthrough() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(WalkthroughActivity.class, launcher);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.walkthroughPager);
        assertTrue(pager.isShown());
        assertTrue(pager.getAdapter().getCount() > 1);
        assertTrue(activity.findViewById(R.id.showLoginForm).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.newUserButton).getVisibility());
    }
}
