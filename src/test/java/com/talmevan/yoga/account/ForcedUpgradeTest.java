/*
 * Checks that the forced-upgrade value from remote config, once it is current, stops the
 * walkthrough and shows an uncancellable update dialog that opens the app's store page. Two
 * launches are needed, because the first start only fetches the served value and the second one
 * uses it. The dialog is found through ShadowDialog after the main looper idles, and the store
 * launch is read from the activity's next started intent.
 */
package com.talmevan.yoga.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talmevan.yoga.R;
import com.talmevan.yoga.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A build below the forced-upgrade version in remote config stops at the update dialog (a class of its own: the served value stays for the JVM). */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpgradeTest {

    @Test
    public void aForcedUpgradeAbove94ShowsTheUpdateDialogAndTheWalkthroughStops() throws Exception {
        // The served value 95 is above the build version named in the test, 94. The first launch
        // still gets a pager adapter, which proves a fetched value only takes effect on the next
        // start.
        FirebaseRemoteConfig.getInstance().setServedValue("FORCE_UPGRADE_APP_V", 95);
        // The first start fetches the value and makes it current for the next start.
        assertNotNull(((ViewPager) Screens.launch().findViewById(R.id.walkthroughPager)).getAdapter());

        FragmentActivity walkthrough = Screens.launch();
        // Idling lets the dialog show before the latest dialog is looked up.
        Screens.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(walkthrough.getString(R.string.hard_upgrade_dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // A null adapter shows the walkthrough never set up its pages once the upgrade applied.
        assertNull(((ViewPager) walkthrough.findViewById(R.id.walkthroughPager)).getAdapter());

        // The positive button starts an ACTION_VIEW intent for the store, yet the dialog stays
        // showing and the activity stays open, so the app cannot be used without updating.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(walkthrough).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.talmevan.yoga", store.getDataString());
        assertTrue(dialog.isShowing());
        assertFalse(walkthrough.isFinishing());
    }
}
