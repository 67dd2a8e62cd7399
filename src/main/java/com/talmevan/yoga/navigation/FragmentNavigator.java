package com.talmevan.yoga.navigation;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talmevan.yoga.R;

/**
 * Swaps fragments into the host activity's content frame with the support FragmentManager.
 */
public class FragmentNavigator {

    private final FragmentActivity activity;

    public FragmentNavigator(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the content frame's fragment; a dialog (the unlock options, the points store) is
     * added over it instead, so the screen under it stays started and hears the dialog's events
     * (FreestyleClassesFragment opens a class unlocked there). With addToBackStack the step is
     * recorded under the fragment's class name, so back returns to the previous fragment; with
     * animate it slides in from the right and back out to the right.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(R.anim.slide_from_right_enter, R.anim.slide_to_left_exit,
                    R.anim.slide_from_left_enter, R.anim.slide_to_right_exit);
        }
        if (fragment instanceof DialogFragment) {
            transaction.add(R.id.content_frame, fragment);
        } else {
            transaction.replace(R.id.content_frame, fragment);
        }
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    /**
     * Opens a sub-screen: animated and on the back stack.
     */
    public void showFragment(Fragment fragment) {
        showFragment(fragment, true, true);
    }

    /**
     * Takes the flags the other way round: (animate, addToBackStack). The Programs tab opens its
     * preview with (false, true), so the preview's back button returns to the tabs.
     */
    public void showFragmentWithTransition(Fragment fragment, boolean animate, boolean addToBackStack) {
        showFragment(fragment, addToBackStack, animate);
    }

    /**
     * Leaves the current fragment for the one under it on the back stack.
     */
    public void goBack() {
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * True while the activity can still take fragment transactions: it is not finishing and its
     * state is not saved.
     */
    public boolean isReady() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return !activity.isFinishing() && !fragmentManager.isDestroyed() && !fragmentManager.isStateSaved();
    }
}
