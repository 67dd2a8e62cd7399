/*
 * Main screen that shows one content fragment at a time, chosen from the navigation drawer by
 * selectDrawerItem. Opening the profile and unlocking a class or program first check
 * userSession.isAnonymous(). When that is true, they record an action string and the item
 * involved, then open sign-up over the content. Once the user logs in, onLoggedIn pops sign-up and
 * runs the recorded action. onResume subscribes to profile changes to keep the drawer's user name
 * current and starts a progress load. onPause clears the subscriptions. Activity results go to the
 * billing helper first and reach the default handling only when it does not claim them.
 */
package com.talmevan.yoga.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevan.yoga.R;
import com.talmevan.yoga.adapter.NavigationDrawerAdapter;
import com.talmevan.yoga.callbacks.AccountCallbacks;
import com.talmevan.yoga.cleanup.CleanupManager;
import com.talmevan.yoga.constants.NavigationDrawerItemsEnum;
import com.talmevan.yoga.data.UserProfile;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.fragment.AboutUsFragment;
import com.talmevan.yoga.fragment.BaseFragment;
import com.talmevan.yoga.fragment.EditGoalFragment;
import com.talmevan.yoga.fragment.HomeScreenFragment;
import com.talmevan.yoga.fragment.PoseDictionaryFragment;
import com.talmevan.yoga.fragment.ProfileFragment;
import com.talmevan.yoga.fragment.dialog.ForgotPasswordDialog;
import com.talmevan.yoga.fragment.dialog.LoginDialogFragment;
import com.talmevan.yoga.fragment.dialog.SignUpFragment;
import com.talmevan.yoga.fragment.dialog.UnlockOptionsDialogFragment;
import com.talmevan.yoga.google.billingutil.BillingHelper;
import com.talmevan.yoga.utils.ErrorActions;
import com.talmevan.yoga.utils.IntentUtils;
import com.calvora.analytics.AnalyticsTracker;
import com.calvora.yogadb.model.YogaClass;
import com.calvora.yogadb.model.YogaProgram;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

/**
 * Hosts the navigation drawer and swaps the content fragment. Some actions are held in
 * pendingAction until sign-up completes, then finished in onLoggedIn.
 */
public class HomeActivity extends BaseActivity implements ActionCallback, AccountCallbacks {
    private UserSession userSession;
    private YogaRepository userRepository;
    /**
     * Holds the profile subscription made in onResume. clear() unsubscribes and empties it but
     * leaves it usable, so the next onResume can add to it again.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * One of "profile", "unlockClass" or "unlockProgram", or null when nothing waits on sign-up. A
     * newer request overwrites an older one.
     */
    private String pendingAction;
    /**
     * Set together with pendingAction; onLoggedIn reads these but does not reset them.
     */
    private YogaClass pendingClass;
    private YogaProgram pendingProgram;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.left_drawer_list)
    ListView mDrawerList;
    @BindView(R.id.left_drawer_container)
    RelativeLayout leftDrawerContainer;
    /**
     * Null until the first selection; lets a tap on the item already shown skip rebuilding the
     * fragment.
     */
    NavigationDrawerAdapter drawerAdapter;
    NavigationDrawerItemsEnum currentDrawerItem;

    /**
     * Latest progress delivered by the load started in onResume; null until it arrives.
     */
    private UserProgress userProgress;

    private Single<UserProgress> loadUserProgress() {
        return userRepository.loadUserProgress();
    }

    private void setUserProgress(UserProgress goal) {
        userProgress = goal;
    }

    /**
     * Shows the fragment for the drawer item that the user selected and closes the drawer.
     *
     * @param position The position that user selected.
     */
    private void selectDrawerItem(int position) {
        // Tapping the item already shown only closes the drawer, so the current fragment and its
        // state are kept.
        if (currentDrawerItem != null && currentDrawerItem.getId() == position) {
            Timber.d("Same item clicked. So just closing the drawer.");
            mDrawerLayout.closeDrawer(leftDrawerContainer);
            return;
        }
        BaseFragment fragment = null;
        // Choosing the about item also shows a long toast before the fragment is swapped in.
        if (position == NavigationDrawerItemsEnum.ABOUT_US.getId()) {
            Toast.makeText(this, "Release by Jordan Example'", Toast.LENGTH_LONG).show();
            fragment = new AboutUsFragment();
        } else if (position == NavigationDrawerItemsEnum.PROFILE.getId() ||
                position == NavigationDrawerItemsEnum.ACCOUNT.getId()) {
            // When isAnonymous() is true, the profile screen is deferred. The action is stored and
            // the sign-up screen is shown, and onLoggedIn reopens it.
            if (userSession.isAnonymous()) {
                pendingAction = "profile";
                this.showSignUp();
                return;
            }
            fragment = new ProfileFragment();
        } else if (position == NavigationDrawerItemsEnum.POSE_DICTIONARY_SCREEN.getId()) {
            fragment = new PoseDictionaryFragment();
        } else {
            fragment = new HomeScreenFragment();
        }
        // Reached only once a fragment has been chosen. The deferred profile case returns above
        // without changing the checked row or currentDrawerItem.
        mDrawerList.setItemChecked(position, true);

        // Highlight the selected item and close the drawer
        mDrawerLayout.closeDrawer(leftDrawerContainer);
        // Insert the fragment by replacing any existing fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // The position indexes values() directly, so drawer positions must follow the enum's
        // declared order; for example, position 2 maps to the third constant.
        currentDrawerItem = NavigationDrawerItemsEnum.values()[position];
    }

    /**
     * Opens up the reminder screen.
     */
    public void openReminders() {
        startActivity(new Intent(this, RemindersActivity.class));
    }

    public void openEditProfile() {
        startActivity(new Intent(this, EditProfileActivity.class));
    }

    public void openClassDetail(int classId, int classNumber) {
        startActivity(IntentUtils.createProgramClassIntent(this, classId, classNumber));
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("On activity result called with request code - %d", requestCode);
    }

    public void unlockProgram(YogaProgram program) {
        // In debug mode, the item is stored and sign-up is shown first; onLoggedIn then opens the
        // unlock dialog.
        if (userSession.isAnonymous()) {
            // The program waits in pendingProgram until onLoggedIn shows the unlock dialog for it.
            pendingAction = "unlockProgram";
            this.pendingProgram = program;
            this.showSignUp();
        } else {
            showUnlockDialog(null, program);
        }
    }

    /**
     * Follows the same flow as unlockProgram, but the class waits in pendingClass.
     */
    public void unlockClass(YogaClass yogaClass) {
        if (userSession.isAnonymous()) {
            pendingAction = "unlockClass";
            this.pendingClass = yogaClass;
            this.showSignUp();
        } else {
            showUnlockDialog(yogaClass, null);
        }
    }

    public void showUnlockDialog(YogaClass yogaClass, YogaProgram yogaProgram) {
        Timber.d("Showing unlock dialog fragment to the user");
        // A class takes precedence over a program; when both are null, the dialog is created with
        // no item.
        UnlockOptionsDialogFragment unlockOptionDialog = yogaClass != null ? UnlockOptionsDialogFragment.newInstance(yogaClass) :
                yogaProgram != null ? UnlockOptionsDialogFragment.newInstance(yogaProgram) : UnlockOptionsDialogFragment.newInstance();
        navigator.showFragment(unlockOptionDialog, true, true);
    }

    public void openProgram(int programId) {
        startActivity(IntentUtils.createClassIntent(this, programId));
    }

    public void openPose(int poseId) {
        startActivity(PoseActivity.newIntent(poseId, this));
    }

    @Override
    public void onAction() {
        // Toggles the drawer on the start edge, the same edge the shadow is set on in onCreate.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public String getTitleText() {
        return "Home";
    }

    @Override
    public String getScreenName() {
        return "HomeScreen";
    }

    @Override
    public boolean shouldAnimate() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult(%s,%s,%s)", requestCode, resultCode, data);

        // When there is no billing helper, the result always goes to the default handling.
        BillingHelper helper = appComponent.getPreferences().getHelper();
        // If the helper claims the result, neither super nor handleActivityResult runs.
        if (helper == null || !helper.handleResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            handleActivityResult(requestCode, resultCode, data);
        } else {
            Timber.d("onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("Home Activity creation in progress");
        setContentView(R.layout.activity_home);
        userSession = appComponent.getUserSession();
        userRepository = appComponent.getYogaRepository();
        // Fills the @BindView fields through HomeActivity_ViewBinding. It must follow
        // setContentView and come before any use of the drawer fields below.
        ButterKnife.bind(this);
        drawerAdapter = new NavigationDrawerAdapter(this);
        // Set the adapter for the list view
        mDrawerList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mDrawerList.setAdapter(drawerAdapter);
        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        mDrawerLayout.setStatusBarBackgroundColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.app_background));
        // Shows the home fragment on each creation, which also sets currentDrawerItem.
        selectDrawerItem(NavigationDrawerItemsEnum.HOME_SCREEN.getId());
        CleanupManager cleanupManager = appComponent.getCleanupManager();
        // Cleanup and the sync check run on every creation. isSynced is subscribed with no
        // callbacks, so its result is not used here.
        cleanupManager.cleanUpDbFiles();
        cleanupManager.cleanUpReminders();
        userRepository.isSynced().subscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the new profile subscription added in each onResume, so that listener is not
        // stacked across resumes.
        clearSubscriptions();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each emitted profile updates the stored user name and the drawer's name, then redraws
        // the list.
        subscriptions.add(userRepository.observeUserProfile().subscribe(new Action1<UserProfile>() {
            @Override
            public void call(UserProfile userProfile) {
                dataManager.setUserName(userProfile.getName());
                drawerAdapter.setUserName(userProfile.getName());
                drawerAdapter.notifyDataSetChanged();
            }
        }, ErrorActions.createErrorLogger("HomeActivityUserObsError")));
        Single<UserProgress> observable = loadUserProgress();
        Action1<Throwable> onError = ErrorActions.createErrorLogger("HomeTabMainObservable");
        // subscribeOn runs the load on the io scheduler and observeOn delivers the result on the
        // main thread, so setUserProgress runs on the UI thread.
        addUntilPause(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserProgress>() {
                    @Override
                    public void call(UserProgress goal) {
                        setUserProgress(goal);
                    }
                }, onError));
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.i("onSaveInstanceState() called.");
    }

    @Override
    public boolean shouldTrackScreen() {
        return false;
    }

    public void clearSubscriptions() {
        subscriptions.clear();
    }

    public void openCompletedClasses() {
        startActivity(new Intent(this, CompletedClassesActivity.class));
    }

    public void openUserBadges() {
        startActivity(new Intent(this, UserBadgesActivity.class));
    }

    public void showEditGoal() {
        navigator.showFragment(EditGoalFragment.newInstance());
    }

    public void openDownloads() {
        startActivity(new Intent(this, DownloadsActivity.class));
    }

    /**
     * Shows the login fragment.
     */
    @Override
    public void showLogin() {
        Timber.d("Showing login screen to the user");
        // Replaces the content with slide animations and is added to the back stack as
        // "showLogin", so Back pops it.
        LoginDialogFragment loginScreen = LoginDialogFragment.newInstance(1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_right_enter, R.anim.slide_to_left_exit, R.anim.slide_from_left_enter,
                R.anim.slide_to_right_exit);
        transaction.replace(android.R.id.content, loginScreen).addToBackStack("showLogin").commit();
    }

    /**
     * User wants to sign up.
     */
    @Override
    public void showSignUp() {
        SignUpFragment startRegistration = null;
        Timber.d("moving user to sign up screen");
        startRegistration = SignUpFragment.newInstance(0, true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_bottom_enter, R.anim.slide_to_bottom_exit, R.anim.slide_from_bottom_enter,
                R.anim.slide_to_bottom_exit);
        // Sign-up is added over the current content rather than replacing it. onLoggedIn refers to
        // it by the name "showSignup".
        transaction.add(android.R.id.content, startRegistration).addToBackStack("showSignup").commit();
    }

    /**
     * User wants to reset password.
     */
    @Override
    public void showForgotPassword() {
        ForgotPasswordDialog forgotPasswordDialog = null;
        Timber.d("moving user to forgot password screen");
        forgotPasswordDialog = ForgotPasswordDialog.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_right_enter, R.anim.slide_to_left_exit, R.anim.slide_from_left_enter,
                R.anim.slide_to_right_exit);
        // Replaces the content and is added to the back stack as "showForgotPassword".
        transaction.replace(android.R.id.content, forgotPasswordDialog).addToBackStack("showForgotPassword").commit();
    }

    /**
     * The user has logged in. Closes the sign up screen and performs the pending action.
     */
    @Override
    public void onLoggedIn() {
        Timber.d("TYUser successfully logged in. Perform the next action - %s", pendingAction);
        // Pops the entry named in showSignUp together with everything added after it. When no such
        // entry exists, nothing is popped.
        getSupportFragmentManager().popBackStack("showSignup", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // For "profile", pendingAction is cleared before selectDrawerItem runs, because that
        // method sets it again if the user still counts as anonymous. An unlock action whose
        // stored item is null, or an unknown action, logs an app error and leaves pendingAction
        // set.
        if (pendingAction != null) {
            if (pendingAction.equals("profile")) {
                pendingAction = null;
                selectDrawerItem(NavigationDrawerItemsEnum.PROFILE.getId());
            } else if (pendingAction.equals("unlockClass") && pendingClass != null) {
                showUnlockDialog(pendingClass, null);
                pendingAction = null;
            } else if (pendingAction.equals("unlockProgram") && pendingProgram != null) {
                showUnlockDialog(null, pendingProgram);
                pendingAction = null;
            } else {
                AnalyticsTracker.logAppError("unknownRegisterAction", "HomeActivity - " + pendingAction);
            }
        }
    }

    /* The click listener for ListView in the navigation drawer */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectDrawerItem(position);
        }
    }
}
