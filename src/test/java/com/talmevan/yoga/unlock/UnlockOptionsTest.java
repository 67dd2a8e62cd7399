/*
 * Checks which unlock options billing offers for a locked class, for a locked program and for the
 * plain upgrade from the profile. The subscription prices are fixed at $2.99 monthly and $19.99
 * yearly. Billing always answers unpaid here, so the tests also check that a purchase leaves the
 * subscription type at 0, unlocks nothing and keeps the lock icons.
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
import com.talmevan.yoga.fragment.ProfileFragment;
import com.talmevan.yoga.fragment.dialog.UnlockOptionsDialogFragment;
import com.talmevan.yoga.programs.fragment.ProgramPreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unlock options of a locked class, a locked program and the plain upgrade; billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class UnlockOptionsTest {

    @Test
    public void aLockedClassOffersBothSubscriptionsAndBuyingOneEndsUnpaid() throws Exception {
        // The 10 seeded points stay below the class cost, but the points option is still offered
        // and named for the class.
        HomeActivity home = home(false, s -> s.setKriyaPts(10));
        RecyclerView singles = tab(home, 1, R.id.freestyleClassesView);
        View powerHour = row(singles, R.id.freestyleClassName, "Power Hour");
        assertEquals(View.VISIBLE, powerHour.findViewById(R.id.freestyleClassLockIcon).getVisibility());

        powerHour.performClick();
        View unlock = shown(home, UnlockOptionsDialogFragment.class);
        assertEquals("$2.99", text(unlock, R.id.monthly_button_price_value));
        assertEquals("$19.99", text(unlock, R.id.yearly_button_price_value));
        assertEquals("Unlock Power Hour with Kriya Points", text(unlock, R.id.option_two_heading));

        // The monthly purchase ends unpaid, so the stored subscription type stays 0 and the class
        // list of unlocks stays empty.
        buyEndsUnpaid(unlock, R.id.monthly_subscription_button);
        UserProgress stats = stats();
        assertEquals(0, stats.getSubscriptionType());
        assertTrue(stats.getUnlockedClasses().isEmpty());
        // The row is looked up again because the list may have rebound after the purchase flow,
        // and the lock icon must still be showing.
        assertEquals(View.VISIBLE, row(singles, R.id.freestyleClassName, "Power Hour")
                .findViewById(R.id.freestyleClassLockIcon).getVisibility());
    }

    @Test
    public void aLockedProgramOffersTheSubscriptionsFromItsPreview() throws Exception {
        HomeActivity home = home(false, s -> s.setKriyaPts(0));
        RecyclerView programs = tab(home, 2, R.id.programsRecyclerView);
        View coreStrength = row(programs, R.id.programName, "Core Strength");
        assertEquals(View.VISIBLE, coreStrength.findViewById(R.id.programLockIcon).getVisibility());
        // A locked program is reached through its preview button, not a tap on the row, and the
        // unlock dialog opens from the preview's start button.
        coreStrength.findViewById(R.id.previewProgramButton).performClick();
        View preview = shown(home, ProgramPreviewFragment.class);
        // The start button shows only once the preview has loaded, so the test waits before
        // checking the lock icon and tapping it.
        TestSupport.waitFor(() -> preview.findViewById(R.id.start_program_ll).isShown());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.program_lock_icon).getVisibility());

        preview.findViewById(R.id.start_program_ll).performClick();
        View unlock = shown(home, UnlockOptionsDialogFragment.class);
        assertEquals("Unlock Core Strength with Kriya Points", text(unlock, R.id.option_two_heading));
        assertEquals("$19.99", text(unlock, R.id.yearly_button_price_value));
        // An unpaid yearly purchase unlocks no program and sets no subscription type.
        buyEndsUnpaid(unlock, R.id.yearly_subscription_button);
        assertTrue(stats().getUnlockedPrograms().isEmpty());
        assertEquals(0, stats().getSubscriptionType());
    }

    @Test
    public void thePlainUpgradeFromTheProfileOffersOnlyTheSubscriptions() throws Exception {
        // Even with 40 points the upgrade offers no points option: the points section and the
        // balance helper text are both hidden, because no class or program is being unlocked.
        HomeActivity home = home(false, s -> s.setKriyaPts(40));
        // Drawer item 2 opens the profile, whose upgrade row appears once the profile has loaded.
        drawer(home, 2);
        View profile = shown(home, ProfileFragment.class);
        TestSupport.waitFor(() -> profile.findViewById(R.id.upgrade_account_wrapper).isShown());

        profile.findViewById(R.id.upgrade_account_wrapper).performClick();
        View unlock = shown(home, UnlockOptionsDialogFragment.class);
        assertEquals("$2.99", text(unlock, R.id.monthly_button_price_value));
        assertEquals("$19.99", text(unlock, R.id.yearly_button_price_value));
        assertEquals(View.GONE, unlock.findViewById(R.id.buy_with_kriya_section).getVisibility());
        assertEquals(View.GONE, unlock.findViewById(R.id.dialogTitleHelperText).getVisibility());
    }
}
