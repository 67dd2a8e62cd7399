/*
 * Builds the home tab as a vertical list of rows that is rebuilt on every resume. loadHomeContent
 * merges five repository streams into one HomeContent snapshot off the main thread, and updateHome
 * turns each snapshot, plus two app preference values, into an ordered list of row items for a
 * delegation adapter. Several delegates are given this fragment, so their rows can call back into
 * public methods such as removeRow, createReminders, declineGoal and openMeditationProgram. Those
 * callbacks read the profile, program and class that updateHome caches in fields, so they rely on
 * at least one snapshot having been shown.
 */
package com.talmevan.yoga.homescreen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.badge.BadgeRules;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.decoration.MarginItemDecoration;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.fragment.BaseFragment;
import com.talmevan.yoga.homescreen.adapterdelegate.AppRatingPromotionAdapterDelegate;
import com.talmevan.yoga.homescreen.adapterdelegate.BadgesRowAdapterDelegate;
import com.talmevan.yoga.homescreen.adapterdelegate.FeaturePromotionAdapterDelegate;
import com.talmevan.yoga.homescreen.adapterdelegate.GoalPreferenceRowAdapterDelegate;
import com.talmevan.yoga.homescreen.adapterdelegate.GoalRowAdapterDelegate;
import com.talmevan.yoga.homescreen.adapterdelegate.KriyaPointsRowAdapterDelegate;
import com.talmevan.yoga.homescreen.adapterdelegate.NextClassRowAdapterDelegate;
import com.talmevan.yoga.homescreen.adapterdelegate.ReminderPreferenceRowAdapterDelegate;
import com.talmevan.yoga.homescreen.adapterdelegate.TipRowAdapterDelegate;
import com.talmevan.yoga.homescreen.adapterdelegate.TotalClassesRowAdapterDelegate;
import com.talmevan.yoga.homescreen.displayitem.AppRatingPromotionRow;
import com.talmevan.yoga.homescreen.displayitem.ClassProgressRow;
import com.talmevan.yoga.homescreen.displayitem.KriyaPointsRow;
import com.talmevan.yoga.homescreen.displayitem.GoalPreferenceRow;
import com.talmevan.yoga.homescreen.displayitem.FeatureRow;
import com.talmevan.yoga.homescreen.displayitem.TotalClassesRow;
import com.talmevan.yoga.homescreen.displayitem.BadgesRow;
import com.talmevan.yoga.homescreen.displayitem.GoalRow;
import com.talmevan.yoga.homescreen.displayitem.ReminderPreferenceRow;
import com.talmevan.yoga.homescreen.displayitem.TipRow;
import com.talmevan.yoga.adapter.model.AdapterItem;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.preferences.AppPreferences;
import com.talmevan.yoga.programs.fragment.ProgramPreviewFragment;
import com.talmevan.yoga.programs.lock.ProgramLockChecker;
import com.talmevan.yoga.utils.ErrorActions;
import com.talmevan.yoga.utils.ScheduleUtils;
import com.talmevan.yoga.utils.StorageHelper;
import com.talmevan.yoga.utils.StringUtils;
import com.calvora.yogadb.dao.YogaDao;
import com.calvora.yogadb.model.YogaClass;
import com.calvora.yogadb.model.YogaProgram;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

/**
 * Home screen tab listing the user's next class, goal, reminder, progress and promotion rows.
 */

public class HomeTabFragment extends BaseFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and null before that call.
     */
    @BindView(R.id.home_tab_rv)
    RecyclerView homeTabRV;

    /**
     * Created in onCreateView, so updateHome and removeRow depend on the view having been created
     * first.
     */
    private HomeRowAdapter adapter;
    private ReminderScheduler reminderScheduler;

    /**
     * Supplies the streams combined in loadHomeContent and stores the reminder slots saved by
     * createReminders.
     */
    private YogaRepository homeRepository;
    StorageHelper uiHelper;
    BadgeRules badgeRules;
    /**
     * Holds the profile from the latest snapshot; createReminders reads its weekly goal directly,
     * so it needs updateHome to have run.
     */
    UserProgress userProfile;
    YogaDao databaseHelper;
    /**
     * Cached across snapshots and reloaded from the database only when the profile's current
     * program id differs from the cached one.
     */
    YogaProgram currentProgram;
    YogaClass currentClass;

    @Override
    public String getScreenName() {
        return "HomeScreen";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    /**
     * Requires currentProgram, which is null until updateHome has run once. The class index 0 is
     * passed as a fixed value.
     */
    public void openMeditationProgram() {
        // open the preview of the meditation program
        navigator.showFragment(ProgramPreviewFragment.newInstance(ProgramLockChecker.meditationProgramId, 0,
                currentProgram.getProgramId()));
    }

    /**
     * Assumes the host activity is a HomeActivity; the cast fails under any other host.
     */
    public void openUserBadges() {
        ((HomeActivity)getActivity()).openUserBadges();
    }

    public void openProfileSection() {
        ((HomeActivity)getActivity()).openCompletedClasses();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("HomeTabFragment onCreate() called.");
        // The base class supplies the root view; binding must come after it so that homeTabRV is
        // looked up inside that view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        // These lookups must come before the adapter is built, because the HomeRowAdapter
        // constructor hands uiHelper to every delegate.
        uiHelper = component.getStorageHelper();
        badgeRules = component.getBadgeRules();
        homeRepository = component.getYogaRepository();
        databaseHelper = component.getYogaDao();
        reminderScheduler = component.getReminderScheduler();

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(uiHelper.getContext(),
                LinearLayoutManager.VERTICAL, false);
        homeTabRV.setLayoutManager(mLayoutManager);

        adapter = new HomeRowAdapter(this);
        homeTabRV.setAdapter(adapter);
        // Spacing between rows comes from the two timeline row margin dimensions.
        MarginItemDecoration dividerItemDecoration = new MarginItemDecoration(getContext(), MarginItemDecoration.Companion.getORIENTATION_VERTICAL(),
                getResources().getDimensionPixelSize(R.dimen.timeline_row_left_right_margin),
                getResources().getDimensionPixelSize(R.dimen.timeline_row_top_bottom_margin));
        homeTabRV.addItemDecoration(dividerItemDecoration);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The loading state stays until updateHome calls hideLoading; if the stream fails, the
        // error is only logged and updateHome is not reached.
        showLoading();
        // The streams are subscribed on the io scheduler and results are observed on the main
        // thread, because updateHome touches the adapter and views.
        addPauseSubscription(loadHomeContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeContent>() {
                    @Override
                    public void call(HomeContent homeContent) {
                        updateHome(homeContent);
                    }
                }, ErrorActions.createErrorLogger("HomeTabMainObservable")));
    }

    /**
     * Removes a dismissed feature row from the list that is shown; a row that is not in the list
     * changes nothing.
     */
    public void removeRow(FeatureRow row) {
        adapter.removeItem(row);
    }

    /**
     * Delegates are registered in this order, and for each item the adapter uses the delegate that
     * accepts its type. As an inner class it reads uiHelper, navigator and component from the
     * fragment, so it must be built after those are set.
     */
    private class HomeRowAdapter extends ListDelegationAdapter<List<? extends AdapterItem>> {
        HomeRowAdapter(HomeTabFragment fragment) {
            delegatesManager.addDelegate(new NextClassRowAdapterDelegate(uiHelper, navigator, fragment));

            delegatesManager.addDelegate(new GoalRowAdapterDelegate(uiHelper, navigator));

            delegatesManager.addDelegate(new BadgesRowAdapterDelegate(uiHelper, component, fragment));

            delegatesManager.addDelegate(new KriyaPointsRowAdapterDelegate(uiHelper, navigator));

            delegatesManager.addDelegate(new TotalClassesRowAdapterDelegate(uiHelper, fragment));

            delegatesManager.addDelegate(new GoalPreferenceRowAdapterDelegate(uiHelper, navigator, fragment));

            delegatesManager.addDelegate(new ReminderPreferenceRowAdapterDelegate(uiHelper, fragment));

            delegatesManager.addDelegate(new TipRowAdapterDelegate(uiHelper));

            delegatesManager.addDelegate(new FeaturePromotionAdapterDelegate(uiHelper, fragment));

            delegatesManager.addDelegate(new AppRatingPromotionAdapterDelegate(uiHelper, navigator, component, fragment));
        }

        /**
         * notifyDataSetChanged() is called only when remove reports that the item was present.
         */
        void removeItem(AdapterItem itemToRemove) {
            if (getItems().remove(itemToRemove)) {
                notifyDataSetChanged();
            }
        }

        /**
         * Replaces the whole list and redraws every row, with no diff against the old list.
         */
        public void setItems(List<? extends AdapterItem> items) {
            super.setItems(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Null counts in the snapshot become 0, but the profile is used without a null check. Rows
     * appear in the order they are added, with class progress always first.
     */
    private void updateHome(HomeContent homeContent) {
        userProfile = homeContent.userProfile;
        int totalDaysGoal = userProfile.getWeeklyGoal();
        int totalDaysCompleted = homeContent.daysCompletedThisWeek == null ? 0 : homeContent.daysCompletedThisWeek;
        int totalClasses = homeContent.totalClasses == null ? 0 : homeContent.totalClasses;
        int badgeCount = homeContent.badgeCount == null ? 0 : homeContent.badgeCount;
        // The remaining count is looked up only when a badge exists, and is 0
        // otherwise.
        int classesRemaining = badgeCount > 0 ?
                badgeRules.getClassesRemaining(totalClasses) : 0;
        String tip = homeContent.tip;

        // reload the current program and class only when they changed
        if (currentProgram == null || currentProgram.getProgramId() != userProfile.getCurrentProgramId()) {
            currentProgram = databaseHelper.getProgram(userProfile.getCurrentProgramId());
        }
        // The profile's class index must lie inside the program's class list, because it is looked
        // up here before the cached class is compared by id.
        if (currentClass == null || currentClass.getClassId() != currentProgram.getClassList().get(userProfile.getCurrentProgramClassIndex()).getClassId()) {
            currentClass = currentProgram.getClassAt(userProfile.getCurrentProgramClassIndex());
        }

        Timber.v("numberOfDaysCompletedThisWeek, weeklyGoalTarget: %d, %d", totalDaysCompleted, totalDaysGoal);

        List<AdapterItem> rows = new ArrayList<>();

        // Supplies the total session count and the meditation promotion flag read below.
        AppPreferences appPreferences = new AppPreferences(getContext());

        rows.add(new ClassProgressRow(userProfile, currentClass, currentProgram));

        // the rating promotion is visible once the user has had more than 4 sessions
        boolean subscribed = userProfile.getSubscriptionTypeOverride() == 1
                || userProfile.getSubscriptionType() != 0;
        // Example: with the promotion flag at 0, a session count of 5 adds the row while a count
        // of 4 does not.
        if (userProfile.getAppRatingPromotionComplete() == 0 && appPreferences.getPreferenceValue(AppPreferences.Preference.TOTAL_SESSION_COUNT) > 4) {
            rows.add(new AppRatingPromotionRow(subscribed));
        }

        // visible once the user has practiced
        if (userProfile.getTotalDuration() > 0) {
            // With neither a goal response nor a goal, the goal question row is shown instead
            // of goal progress.
            if (userProfile.getGoalUserResponse() == null && totalDaysGoal == 0) {
                rows.add(new GoalPreferenceRow());
            } else {
                // Reached when there is a goal or the user has answered the goal question; an
                // answered question with a goal of 0 gives GoalRow(0, completed).
                rows.add(new GoalRow(totalDaysGoal, totalDaysCompleted));
            }
        }

        // visible if the user has no reminder preference set and there is a goal set
        if (userProfile.getReminderUserResponse() == null && totalDaysGoal > 0) {
            rows.add(new ReminderPreferenceRow());
        }

        // display the total classes; kriya points are shown only if the user is not subscribed
        rows.add(new TotalClassesRow(totalClasses));
        if (!subscribed) {
            rows.add(new KriyaPointsRow(userProfile.getKriyaPts()));
        }

        // visible when there is a badge and some classes remain
        if (badgeCount > 0 && classesRemaining > 0) {
            rows.add(new BadgesRow(badgeCount, totalClasses));
        }

        // display the meditation promotion unless it was already shown or the current program is the promoted one
        boolean meditationPromotionComplete = appPreferences.getPreferenceValue(AppPreferences.Preference.MEDITATION_PROGRAM_PROMOTION) == 1;
        // The program is compared by id, so while the meditation program is current the promotion
        // is skipped even if it was never shown.
        if (currentProgram.getProgramId() != ProgramLockChecker.meditationProgramId &&
                !meditationPromotionComplete) {
            rows.add(new FeatureRow(getResources().getString(R.string.check_out_meditation_promotion), R.drawable.pose_thumbnail_7));
        }

        // The tip row is always the last row when present.
        if (StringUtils.isNotEmpty(tip)) {
            rows.add(new TipRow(tip));
        }

        // Setting the items redraws the list before the loading state is cleared.
        adapter.setItems(rows);
        hideLoading();
    }

    private Observable<HomeContent> loadHomeContent() {
        Timber.d("Fetching content for home screen.");
        // combineLatest emits only after every source has emitted at least once, then again on any
        // change. observeTotalClassCount is subscribed twice: once directly, and once to look up the tip
        // by id.
        return Observable.combineLatest(
                homeRepository.observeUserProgress(),
                homeRepository.observeTotalClassCount(),
                homeRepository.observeActiveDaysThisWeek(),
                homeRepository.observeBadgeCount(),
                homeRepository.observeTotalClassCount().flatMap(new Func1<Integer, Observable<String>>() {
                    // The class count emitted by the repository is passed on as the tip id; each
                    // new count starts a new tip lookup whose results flow into the combined
                    // stream.
                    @Override
                    public Observable<String> call(Integer targetId) {
                        return homeRepository.observeTip(targetId);
                    }
                }),
                createCombiner());
    }

    /**
     * Arguments arrive in source order. The second source becomes totalClasses, the third becomes
     * daysCompletedThisWeek, the fourth becomes badgeCount, and the name lookup becomes the
     * tip.
     */
    private Func5<UserProgress, Integer, Integer, Integer, String, HomeContent> createCombiner() {
        return new Func5<UserProgress, Integer, Integer, Integer, String, HomeContent>() {
            @Override
            public HomeContent call(UserProgress userProgress, Integer totalClasses,
                                    Integer daysCompletedThisWeek, Integer badgeCount, String tip) {
                return new HomeContent(userProgress, totalClasses,
                        daysCompletedThisWeek, badgeCount, tip);
            }
        };
    }

    /**
     * Immutable-in-practice holder for one combined emission; the boxed Integer fields are why
     * updateHome checks each of them for null.
     */
    class HomeContent {
        UserProgress userProfile;
        Integer totalClasses;
        Integer daysCompletedThisWeek;
        Integer badgeCount;
        String tip;

        HomeContent(UserProgress profile, Integer totalClasses,
                    Integer daysCompletedThisWeek, Integer badgeCount, String tip) {
            this.userProfile = profile;
            this.totalClasses = totalClasses;
            this.daysCompletedThisWeek = daysCompletedThisWeek;
            this.badgeCount = badgeCount;
            this.tip = tip;
        }
    }

    /**
     * Records a positive answer under code 2, the same code declineReminders uses, then builds a
     * default schedule from the weekly goal. Each slot is saved to the repository before the whole
     * list is handed to the scheduler, and a toast confirms it.
     */
    public void createReminders() {
        FirebaseWriter.saveUserResponse(true, 2, userProfile);
        List<ReminderSlot> sessions = ScheduleUtils.createDefaultSchedule(userProfile.getWeeklyGoal());
        for(ReminderSlot session : sessions) {
            homeRepository.saveReminder(session);
        }
        reminderScheduler.scheduleAll(sessions);
        uiHelper.createToast("Reminders created.", "To change them, go to Reminders section in your Profile.", Toast.LENGTH_LONG).show();
    }

    /**
     * Records a negative answer under code 1, the code for the goal question, with the cached
     * profile.
     */
    public void declineGoal() {
        FirebaseWriter.saveUserResponse(false, 1, userProfile);
    }

    public void declineReminders() {
        FirebaseWriter.saveUserResponse(false, 2, userProfile);
    }
}
