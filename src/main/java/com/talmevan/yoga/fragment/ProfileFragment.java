/*
 * Shows the user's profile: picture, name, points, class and badge totals, and an upgrade prompt
 * for users without a subscription. It also opens other screens through the host HomeActivity.
 * onCreateView takes a storage helper, session and repository from the component, and onResume
 * loads the picture and subscribes to repository streams whose values are written into the views.
 * Logout first checks for network, then runs a LogoutTask that clears subscriptions, reminders,
 * the image cache and the session off the main thread, and finally restarts at the walkthrough.
 * The task is cancelled when the fragment stops, detaches or is destroyed.
 */
package com.talmevan.yoga.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.activity.WalkthroughActivity;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.data.UserProfile;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.ErrorActions;
import com.talmevan.yoga.utils.StorageHelper;
import com.talmevan.yoga.view.TextViewPlus;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import timber.log.Timber;

public class ProfileFragment extends ToggleDrawerFragment {
    @BindView(R.id.profile_picture)
    ImageView profileImageView;
    @BindView(R.id.profile_screen_title_text)
    TextViewPlus titleText;

    @BindView(R.id.profile_screen_helper_text)
    TextViewPlus titleHelperText;

    @BindView(R.id.total_classes)
    TextViewPlus totalClassesText;
    @BindView(R.id.total_badges)
    TextViewPlus totalBadgesText;
    @BindView(R.id.edit_profile_button)
    ImageButton editProfileButton;
    @BindView(R.id.badges_label)
    TextView badgesLabel;
    @BindView(R.id.classes_label)
    TextView classesLabel;
    @BindView(R.id.upgrade_account_wrapper)
    View upgradeAccountView;

    /**
     * Source of the profile picture, display name, network check, toasts and image cache.
     */
    StorageHelper profileHelper;
    YogaRepository userRepository;
    UserSession sessionManager;
    /**
     * Set by logout() and cleared only by cancelLogoutTask, so it can still hold a task that has
     * finished.
     */
    LogoutTask logoutTask;
    /**
     * These three fields are written by the combineLatest combiner in onResume and read by its
     * subscriber on the main thread.
     */
    private int classCount;
    private int badgeCount;
    private boolean isSubscribed;

    public ProfileFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override public String getScreenName() {
        return "ProfileScreen";
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The three dependencies are fetched on every view creation, before onResume uses them.
        this.profileHelper = component.getStorageHelper();
        this.sessionManager = component.getUserSession();
        this.userRepository = component.getYogaRepository();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        profileHelper.loadProfilePic(profileImageView);
        Observable<UserProgress> progress = userRepository.observeUserProgress();
        Observable<Integer> classTotals = userRepository.observeTotalClassCount();
        Observable<Integer> badgeTotals = userRepository.observeBadgeCount();
        // combineLatest emits only after all three streams have emitted at least once, then again
        // whenever any of them emits, using the latest value of each.
        Observable<Void> combinedCounts = Observable.combineLatest(progress, classTotals, badgeTotals,
                new Func3<UserProgress, Integer, Integer, Void>() {
                    @Override
                    public Void call(UserProgress userProgress, Integer classTotal, Integer badgeTotal) {
                        classCount = classTotal;
                        badgeCount = badgeTotal;
                        // Subscribed if the override equals 1 or the subscription type is
                        // non-zero; override 0 with type 0 gives false, so the upgrade prompt is
                        // shown.
                        isSubscribed = userProgress.getSubscriptionTypeOverride() == 1 || userProgress.getSubscriptionType() != 0;
                        return null;
                    }
                });
        // The combiner runs before observeOn, so the fields are set on the emitting thread and
        // then read in the subscriber on the main thread.
        addPauseSubscription(combinedCounts
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (isSubscribed) {
                            upgradeAccountView.setVisibility(View.GONE);
                        } else {
                            upgradeAccountView.setVisibility(View.VISIBLE);
                        }
                        totalClassesText.setText(getString(R.string.int_to_string, classCount));
                        totalBadgesText.setText(getString(R.string.int_to_string, badgeCount));
                        // The plural form is chosen from the count, such as 1 class versus 5
                        // classes; the numbers themselves go in the separate total views.
                        classesLabel.setText(getResources().getQuantityString(R.plurals.Classes, classCount));
                        badgesLabel.setText(getResources().getQuantityString(R.plurals.Badges, badgeCount));
                    }
                }, ErrorActions.createErrorLogger("ProfileScreenObservableError")));
        // No observeOn here, so the title is set on whatever thread observeUserProfile emits on.
        addPauseSubscription(userRepository.observeUserProfile()
                .subscribe(new Action1<UserProfile>() {
                    @Override
                    public void call(UserProfile currentUser) {
                        // The raw profile name goes through the storage helper, which decides the
                        // form that is shown.
                        String name = profileHelper.getDisplayName(currentUser.getName());
                        titleText.setText(name);
                    }
                }, ErrorActions.createErrorLogger("ProfileScreenUserObsError")));

        addPauseSubscription(userRepository.observeKriyaPoints()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override public void call(final Integer kriyaPoints) {
                        // kriyaPoints both picks the plural form and fills the format argument.
                        titleHelperText.setText(getResources().getQuantityString(
                                R.plurals.you_have_kriya_points, kriyaPoints, kriyaPoints));
                    }
                }, ErrorActions.createErrorLogger("HomeActivityKriyaObsError")));
    }

    @Override
    public void onDestroy() {
        // cancelLogoutTask runs on stop, detach and destroy. Repeat calls find logoutTask null and
        // do nothing.
        cancelLogoutTask();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stopping cancels an unfinished logout, so the task does not finish after the screen is
        // left.
        cancelLogoutTask();
        super.onStop();
    }

    @Override
    public void onDetach() {
        cancelLogoutTask();
        super.onDetach();
    }

    /**
     * Each click handler casts the host to HomeActivity, so these handlers work only while the
     * fragment is hosted by HomeActivity.
     */
    @OnClick void moveToDownloadsScreen() {
        ((HomeActivity) getActivity()).openDownloads();
    }

    /**
     * cancel(true) lets AsyncTask interrupt the worker thread; if the task had not finished,
     * onCancelled runs instead of onPostExecute and hides the loading view without opening the
     * walkthrough.
     */
    public void cancelLogoutTask() {
        if (logoutTask != null) {
            logoutTask.cancel(true);
            logoutTask = null;
        }
    }

    public void logout() {
        // Without network, logout stops here with a toast and nothing is cleared.
        if (!profileHelper.isNetworkAvailable()) {
            profileHelper
                    .createToast("Internet unavailable.",
                            "Please connect your phone to internet and try again :(", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // The cache is evicted here on the main thread, and the task clears it again through
        // clearImageCache.
        if (profileHelper.getImageCache() != null) {
            profileHelper.getImageCache().evictAll();
        }
        logoutTask = new LogoutTask();
        // The thread pool executor runs the task alongside other AsyncTasks instead of queueing it
        // behind them on the default serial executor.
        logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void cancelReminders() {
        final ReminderScheduler reminderScheduler = component.getReminderScheduler();
        // Reminders are cancelled only when hasCurrentUser holds. This runs from doInBackground, so
        // the subscribe happens on the worker thread.
        if (sessionManager.hasCurrentUser()) {
            // Each list that loadReminders emits is passed whole to cancelAll.
            userRepository.loadReminders()
                    .subscribe(new Action1<List<ReminderSlot>>() {
                        @Override public void call(final List<ReminderSlot> reminderSlots) {
                            reminderScheduler.cancelAll(reminderSlots);
                        }
                    });
        }
    }

    /**
     * Runs the logout steps off the main thread; the Integer parameters are never read, and the
     * Boolean result decides whether the walkthrough opens.
     */
    private class LogoutTask extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... params) {
            // Subscriptions are cleared first, so repository streams stop updating the screen
            // before the session is cleared below.
            clearSubscriptions();
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity)getActivity()).clearSubscriptions();
            }
            // Runs before clearSession, so the hasCurrentUser check in cancelReminders still sees
            // the session that is being logged out.
            cancelReminders();
            profileHelper.clearImageCache();
            sessionManager.clearSession();
            // Always true, so the walkthrough opens whenever the task completes without being
            // cancelled.
            return true;
        }

        @Override protected void onCancelled() {
            hideLoading();
        }

        /**
         * Runs on the main thread before doInBackground; both completion and cancellation hide the
         * loading view again.
         */
        @Override protected void onPreExecute() {
            showLoading();
        }

        @Override protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            hideLoading();
            if (result) {
                Intent intent = new Intent(getActivity(), WalkthroughActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The host activity is finished after the walkthrough starts, so it does not stay
                // behind it.
                getActivity().finish();
            }
        }
    }

    @OnClick public void moveToEditProfileScreen(View view) {
        ((HomeActivity) getActivity()).openEditProfile();
    }

    @OnClick public void moveToUserBadgesScreen() {
        ((HomeActivity) getActivity()).openUserBadges();
    }

    @OnClick public void moveToUserProfileActivityScreen(View view) {
        ((HomeActivity) getActivity()).openCompletedClasses();
    }

    @OnClick void remindersRowClick(View v) {
        ((HomeActivity) getActivity()).openReminders();
    }

    @OnClick void goalsRowClick(View v) {
        ((HomeActivity) getActivity()).showEditGoal();
    }

    @OnClick
    public void showLogoutConfirmation(final View view) {
        // The menu is anchored to the tapped view; only the logout item starts logout, and any
        // other item just logs.
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.inflate(R.menu.menu_logout_confirmation_popup);
        popupMenu.show();
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override public void onDismiss(final PopupMenu popupMenu) {
                Timber.i("dismissed logout menu.");
            }
        });
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(final MenuItem item) {
                if (item.getItemId() == R.id.menu_logout_item) {
                    Timber.i("user clicked on logout confirm button.");
                    logout();
                } else {
                    Timber.i("dismissing the menu. Some other item clicked.");
                }
                return false;
            }
        });
    }

    @OnClick void showUnlockOptions(View view) {
        ((HomeActivity)getActivity()).showUnlockDialog(null, null);
    }
}
