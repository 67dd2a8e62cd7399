/*
 * Builds the home tab as a vertical timeline of cards: the current class card plus optional rows
 * for the weekly goal, a goal question, a reminder question, total classes, kriya points, level
 * progress and a tip. onCreateView binds the views, takes shared services from the app and
 * inflates each optional row once while it is detached. Each onResume combines five repository
 * streams and subscribes on the io scheduler. The combiner copies the results into fields, and the
 * subscriber then calls bindHomeViews on the main thread. bindHomeViews reads those fields to
 * decide which rows to add or remove. The rows are reused across resumes, so adding a row first
 * checks whether it already has a parent.
 */
package com.talmevan.yoga.fragment;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import timber.log.Timber;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.constants.LevelBadgeEnum;
import com.talmevan.yoga.data.DataRepository;
import com.talmevan.yoga.firebase.FirebaseAnalyticsManager;
import com.talmevan.yoga.level.LevelCalculator;
import com.talmevan.yoga.model.ProgramClass;
import com.talmevan.yoga.model.ProgramProgress;
import com.talmevan.yoga.model.Reminder;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.program.model.Program;
import com.talmevan.yoga.program.repository.ProgramRepository;
import com.talmevan.yoga.progressWheel.ProgressWheel;
import com.talmevan.yoga.utils.ErrorHandlers;
import com.talmevan.yoga.utils.ReminderFactory;
import com.talmevan.yoga.utils.ResourceHelper;
import com.talmevan.yoga.utils.StringUtils;
import com.talmevan.yoga.view.TextViewPlus;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

public class HomeTabFragment extends BaseTabFragment {


    /**
     * These are set in onCreateView from the application object, and every later method assumes
     * onCreateView has already run.
     */
    ResourceHelper uiHelper;
    LevelCalculator levelCalculator;
    private DataRepository dataRepository;
    ProgramRepository programRepository;
    private ReminderScheduler reminderScheduler;

    /**
     * ButterKnife.bind in onCreateView fills these fields through HomeTabFragment_ViewBinding, so
     * they are null before that call.
     */
    @BindView(R.id.linearLayoutHomeScreen)
    LinearLayout timeline;

    @BindView(R.id.home_text)
    TextViewPlus homeText;

    @BindView(R.id.class_helper_text)
    TextViewPlus currentClassHelperText;

    @BindView(R.id.class_image) ImageView classImage;

    @BindView(R.id.class_timeline_item) CardView classTimelineItem;

    /**
     * Colours for the progress wheels: level one is used up to 50%, level two above 50%, and level
     * three only when level progress reaches 100%.
     */
    @BindColor(R.color.progress_bar_level_one_color) int progressLevelOneColor;
    @BindColor(R.color.progress_bar_level_two_color) int progressLevelTwoColor;
    @BindColor(R.color.progress_bar_level_three_color) int progressLevelThreeColor;

    /**
     * These rows are inflated with a null parent, so they start detached; addToTimelineAt uses
     * getParent() to tell whether a row is already shown.
     */
    View goalRowView, goalQuestionView, progressRowView, reminderQuestionView;
    View totalClassesRowView, kriyaPointsRowView, tipRowView;

    /**
     * The combiner in fetchHomeContent writes the fields from here down, and bindHomeViews reads
     * them; they persist across resumes until a new emission overwrites them.
     */
    ProgramProgress userProgress;
    Program currentProgram;
    ProgramClass currentClass;

    /**
     * classesToNextLevel and levelProgressPercent are only recomputed when kriyaLevelPoints is
     * positive; otherwise they keep their earlier values, or 0 on the first load.
     */
    int classesCompleted,  daysCompletedThisWeek, remainingDaysThisWeek, weeklyGoalPercent, classesToNextLevel;
    int levelProgressPercent;

    LevelBadgeEnum levelBadge;

    long kriyaLevelPoints;

    String tipText;

    @Override
    public int getLayoutId() {
        return  R.layout.fragment_home_tab;
    }

    @Override
    public String getScreenName() {
        return "HomeScreen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("HomeTabFragment onCreate() called.");

        // The base class creates the root view; binding has to follow straight away so that
        // classImage and classTimelineItem are non-null below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        uiHelper = app.getResourceHelper();
        levelCalculator = app.getLevelCalculator();
        dataRepository = app.getDataRepository();
        programRepository = app.getProgramRepository();
        reminderScheduler  = app.getReminderScheduler();

        // Each row is inflated once here and then kept, so the click listeners set now survive the
        // row being removed from and re-added to the timeline.
        goalRowView = getActivity().getLayoutInflater().inflate(R.layout.layout_home_goal_row, null);
        goalRowView.setOnClickListener(goalListener);

        progressRowView = getActivity().getLayoutInflater().inflate(R.layout.layout_home_progress_row, null);
        progressRowView.setOnClickListener(badgesListener);

        goalQuestionView = getActivity().getLayoutInflater().inflate(R.layout.layout_home_goal_question, null);
        reminderQuestionView = getActivity().getLayoutInflater().inflate(R.layout.layout_home_reminder_question, null);
        kriyaPointsRowView = getActivity().getLayoutInflater().inflate(R.layout.layout_home_kriya_points, null);
        kriyaPointsRowView.setOnClickListener(kriyaPointsListener);

        totalClassesRowView = getActivity().getLayoutInflater().inflate(R.layout.layout_home_total_classes, null);
        totalClassesRowView.setOnClickListener(profileListener);

        tipRowView = getActivity().getLayoutInflater().inflate(R.layout.layout_home_tip_row, null);

        // One listener instance serves all four answer buttons and tells them apart by view id.
        PreferenceClickListener questionClickListener = new PreferenceClickListener();
        goalQuestionView.findViewById(R.id.goals_user_preference_yes).setOnClickListener(questionClickListener);
        goalQuestionView.findViewById(R.id.goals_user_preference_no).setOnClickListener(questionClickListener);
        reminderQuestionView.findViewById(R.id.reminders_user_preference_yes).setOnClickListener(questionClickListener);
        reminderQuestionView.findViewById(R.id.reminders_user_preference_no).setOnClickListener(questionClickListener);

        // The image stays empty until bindHomeViews finds a drawable for the current class.
        classImage.setImageDrawable(null);

        classTimelineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity activity = (HomeActivity) getActivity();
                // currentProgram and currentClass stay null until the first load completes, so a
                // tap before then does nothing; the cast requires the host activity to be a
                // HomeActivity.
                if ((currentProgram != null) && (currentClass != null)) {
                    activity.moveToClassScreen(currentClass.getClassId(), currentProgram.getProgramId());
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onContentLoaded, which pairs with this call, is made from the combiner once all five
        // sources have produced a value.
        onContentLoadStarted();

        // The data is fetched on the io scheduler and the views are bound on the main thread.
        // Errors are logged under the given tag, and no rebinding happens for them.
        Subscription s = fetchHomeContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean completed) {
                        bindHomeViews();
                    }
                }, ErrorHandlers.logError("HomeTabMainObservable"));
        addSubscription(s);

    }

    /**
     * The returned observable emits true each time combineLatest produces a value: first once
     * every source has emitted, then again whenever any source emits. The combiner and
     * bindHomeViews can therefore run several times per resume. The Boolean carries no data,
     * because the combiner's real output is its writes to fields.
     */
    private Observable<Boolean> fetchHomeContent() {
        Timber.d("Fetching content for home screen.");

        // The tip text is loaded for the total number of classes completed.
        return Observable.combineLatest(
                dataRepository.getProgramProgress(),
                dataRepository.getCompletedClassesCount(),
                dataRepository.getDaysCompletedThisWeek(),
                dataRepository.getKriyaLevelPoints(),
                dataRepository.getCompletedClassesCount().flatMap(new Func1<Integer, Observable<String>>() {
                    @Override
                    public Observable<String> call(Integer completed) {
                        // The count stream is subscribed twice, once directly and once here; each
                        // count it emits maps to its own tip lookup through flatMap.
                        return dataRepository.getTipForClassesCompleted(completed);
                    }
                }),
                new Func5<ProgramProgress, Integer, Integer, Integer, String, Boolean>() {
                    @Override
                    public Boolean call(ProgramProgress progress, Integer completedClasses,
                                        Integer daysCompletedThisWeek, Integer kriyaLevelPoints, String tip) {

                        userProgress = progress;

                        int weeklyGoalTarget = userProgress.getWeeklyGoal();
                        // A null day count is treated as 0.
                        HomeTabFragment.this.daysCompletedThisWeek = daysCompletedThisWeek == null ? 0 : daysCompletedThisWeek;


                        // The division is done in double so it does not truncate to 0. For
                        // example, 2 days against a goal of 5 gives (2 / 5.0) * 100 = 40 and
                        // leaves 3 remaining; 2 of 3 gives 66.67, which the cast truncates to 66.
                        // Going past the goal makes the percent exceed 100 and the remaining count
                        // negative.
                        weeklyGoalPercent =  (int) ((HomeTabFragment.this.daysCompletedThisWeek / (double) weeklyGoalTarget) * 100);
                        remainingDaysThisWeek = weeklyGoalTarget - HomeTabFragment.this.daysCompletedThisWeek;

                        Timber.v("numberOfDaysCompletedThisWeek, weeklyGoalTarget: %d, %d", HomeTabFragment.this.daysCompletedThisWeek, weeklyGoalTarget);


                        // The program is looked up again only when the progress points to a
                        // different program id, not on every emission.
                        if (currentProgram == null || (currentProgram.getProgramId() != userProgress.getCurrentProgramId())) {
                            currentProgram = programRepository.getProgram(userProgress.getCurrentProgramId());
                        }

                        // The class is compared by the id of the class at the progress index, so
                        // that index must be valid within the current program's class list.
                        if ((currentClass == null) || (currentClass.getClassId() != currentProgram.getClasses().get(userProgress.getCurrentProgramClassIndex()).getClassId())) {
                            currentClass = currentProgram.getClassAt(userProgress.getCurrentProgramClassIndex());
                        }


                        // A null completed count is treated as 0.
                        HomeTabFragment.this.classesCompleted = (completedClasses == null ? 0 : completedClasses);

                        HomeTabFragment.this.kriyaLevelPoints = kriyaLevelPoints;

                        // Level progress is only computed once there are level points.
                        if (HomeTabFragment.this.kriyaLevelPoints > 0 ) {
                            // All three values are derived from the completed-class count alone;
                            // the points only decide whether they are computed at all.
                            classesToNextLevel = levelCalculator.getClassesToNextLevel(HomeTabFragment.this.classesCompleted);
                            levelBadge = levelCalculator.getLevelBadge(HomeTabFragment.this.classesCompleted);
                            levelProgressPercent = levelCalculator.getLevelProgressPercent(HomeTabFragment.this.classesCompleted);
                        }

                        tipText = tip;

                        // This runs before bindHomeViews, which observeOn schedules onto the main
                        // thread only after this value has been returned.
                        onContentLoaded();
                        return true;
                    }
                });

    }

    /**
     * This method reads fields only, so it needs at least one combiner run first. Each optional
     * row is either added or removed on every call, so repeated calls settle on one copy of each
     * row.
     */
    private void bindHomeViews() {

        // Index 0 of the program with id 1 gets the start text; every other position gets the text
        // with the program name.
        if (userProgress.getCurrentProgramClassIndex() == 0 && (currentProgram.getProgramId() == 1)) {
            // First class of the first program.
            homeText.setText(R.string.home_text_start);

        } else {
            homeText.setText(getString(R.string.home_text_next, currentProgram.getName()));
        }

        currentClassHelperText.setText(getString(R.string.current_class_helper_text, currentClass.getName(), currentClass.getDuration()));
        // The drawable name is the class's background image name with "_big" appended; a result of
        // 0 is treated as no drawable and leaves the current image in place.
        int imgResourceId = uiHelper.getDrawableId(currentClass.getBackgroundImage() + "_big");
        if (imgResourceId != 0) {
            classImage.setImageResource(imgResourceId);
        }

        //Goal display.
        if (userProgress.getGoalUserResponse() == null && userProgress.getWeeklyGoal() == 0 && userProgress.getTotalDuration() > 0) {

            // The question goes in at index 1, after the first child of the timeline; it is asked
            // only while there is no answer and no goal but some practice time.
            addToTimelineAt(goalQuestionView, 1);
            removeFromTimeline(goalRowView);
        } else if (userProgress.getWeeklyGoal() > 0) {
            removeFromTimeline(goalQuestionView);
            addToTimeline(goalRowView);

            ProgressWheel wheel = (ProgressWheel) goalRowView.findViewById(R.id.goal_progress_indicator);
            View completeIcon = goalRowView.findViewById(R.id.goal_complete_indicator);
            TextViewPlus helperText = (TextViewPlus) goalRowView.findViewById(R.id.goal_row_helper_text);

            // The colour stays level one for 50% or less; for example 40% is level one and 60% is
            // level two. At 100% or more the wheel is hidden anyway.
            int progressColor = progressLevelOneColor;

            if (weeklyGoalPercent > 50) {
                progressColor = progressLevelTwoColor;
            }

            if (weeklyGoalPercent < 100) {
                wheel.setVisibility(View.VISIBLE);
                completeIcon.setVisibility(View.GONE);

                // The wheel takes degrees, and multiplying before dividing keeps precision: 40%
                // becomes 360 * 40 / 100 = 144.
                wheel.setProgress((360 * weeklyGoalPercent) / 100);
                wheel.setBarColor(progressColor);
                wheel.setText(weeklyGoalPercent + "%");

                // The remaining-day count selects the plural form and also fills the number, for
                // example 3.
                helperText.setText(getResources().getQuantityString(R.plurals.more_days_goal, remainingDaysThisWeek, remainingDaysThisWeek));
            } else {
                wheel.setVisibility(View.GONE);
                completeIcon.setVisibility(View.VISIBLE);

                helperText.setText(getString(R.string.wohoo_reached_weekly_goal));

            }
        } else {
            // With no goal, and either an answer already given or no practice time yet, neither
            // goal row is shown.
            removeFromTimeline(goalRowView);
            removeFromTimeline(goalQuestionView);
        }

        //Reminders display.
        if (userProgress.getReminderUserResponse() == null && userProgress.getWeeklyGoal() > 0) {
            // This question can never appear together with the goal question, since it needs a
            // goal above 0 and the goal question needs a goal of 0.
            addToTimelineAt(reminderQuestionView, 1);
        } else {
            removeFromTimeline(reminderQuestionView);
        }

        ((TextView) totalClassesRowView.findViewById(R.id.row_stats_value)).setText(getString(R.string.int_to_string, classesCompleted));
        ((TextView) totalClassesRowView.findViewById(R.id.row_stats_unit)).setText(getResources().getQuantityString(R.plurals.classes, classesCompleted));

        // addToTimeline appends only a detached row, so rows keep the position of their first
        // insertion, while a row that was removed and is later re-added moves to the end.
        addToTimeline(totalClassesRowView);

        // Points are shown only when the subscription type override is not 1 and the subscription
        // type is 0.
        if ( (userProgress.getSubscriptionTypeOverride() != 1) && (userProgress.getSubscriptionType() == 0)) {
            ((TextView) kriyaPointsRowView.findViewById(R.id.row_stats_value)).setText(getString(R.string.int_to_string, userProgress.getKriyaPts()));
            ((TextView) kriyaPointsRowView.findViewById(R.id.row_stats_unit)).setText(getResources().getQuantityString(R.plurals.points, userProgress.getKriyaPts()));
            addToTimeline(kriyaPointsRowView);
        } else {
            removeFromTimeline(kriyaPointsRowView);
        }


        if (kriyaLevelPoints > 0) {
            if (classesToNextLevel > 0) {
                addToTimeline(progressRowView);

                ((TextView) progressRowView.findViewById(R.id.progress_title)).setText(levelBadge.getTitle());
                ((TextView) progressRowView.findViewById(R.id.row_progress_helper_text)).setText(
                        getResources().getQuantityString(R.plurals.more_classes_level_up, classesToNextLevel, classesToNextLevel));
                ((ImageView) progressRowView.findViewById(R.id.progress_icon)).setImageResource(uiHelper.getDrawableId(levelBadge.name().toLowerCase()));

                ProgressWheel wheel = (ProgressWheel) progressRowView.findViewById(R.id.progress_value_indicator);
                // Here 75% maps to 270 degrees and the level-two colour, 50% maps to 180 degrees
                // and level one, and only 100% uses level three.
                wheel.setProgress((360 * levelProgressPercent) / 100);
                wheel.setText(levelProgressPercent + "%");

                if (levelProgressPercent <= 50) {
                    wheel.setBarColor(progressLevelOneColor);
                } else if (levelProgressPercent < 100) {
                    wheel.setBarColor(progressLevelTwoColor);
                } else {
                    wheel.setBarColor(progressLevelThreeColor);
                }


            } else {
                // Highest badge reached, so there is no progress to show.
                removeFromTimeline(progressRowView);
            }
        } else {
            // No badge yet.
            removeFromTimeline(progressRowView);
        }

        if (StringUtils.isNotEmpty(tipText)) {

            addToTimeline(tipRowView);
            ((TextView) tipRowView.findViewById(R.id.tipDescription)).setText(tipText);

        } else {
            removeFromTimeline(tipRowView);
        }

    }

    private void addToTimeline(View rowView) {
        // A position of -1 makes LinearLayout.addView append the row at the end.
        addToTimelineAt(rowView, -1);
    }

    private void addToTimelineAt(View rowView, int position) {

        //Add this row to the timeline only if has not been already added.
        if (rowView.getParent() == null) {
            // Rows fill the width and wrap their height, with side and vertical margins taken from
            // dimension resources.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int sideMargin = getResources().getDimensionPixelSize(R.dimen.timeline_row_left_right_margin);
            int topBottomMargin = getResources().getDimensionPixelSize(R.dimen.timeline_row_top_bottom_margin);

            layoutParams.setMargins(sideMargin, topBottomMargin, sideMargin, topBottomMargin);
            // addView throws for a view that already has a parent, which is why the check above is
            // needed.
            timeline.addView(rowView, position, layoutParams);
        }
    }

    private void removeFromTimeline(View rowView) {
        // Removing a row that is not attached has no effect, and bindHomeViews relies on this when
        // it removes rows without checking first.
        timeline.removeView(rowView);
    }

    /**
     * Field initialisers run before onCreateView, so these listeners exist by the time they are
     * attached there.
     */
    private View.OnClickListener goalListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((HomeActivity) getActivity()).moveToGoalScreen();
        }
    };

    private View.OnClickListener badgesListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((HomeActivity) getActivity()).moveToUserBadgesScreen();
        }
    };

    private View.OnClickListener profileListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            ((HomeActivity) getActivity()).moveToUserProfileActivityScreen();
        }
    };

    private View.OnClickListener kriyaPointsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((HomeActivity) getActivity()).moveToKriyaPointsScreen();
        }
    };

    /**
     * Each answer except goals yes is reported with the flag true or false and 1 for goals or 2
     * for reminders, then its question card is removed.
     */
    private class PreferenceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.goals_user_preference_yes:
                    // Unlike the other answers, this one neither records a response nor removes
                    // the question here.
                    EditGoalFragment fragment = EditGoalFragment.newInstance();
                    fragmentNavigator.showFragment(fragment, true, true);

                    break;

                case R.id.goals_user_preference_no:

                    FirebaseAnalyticsManager.updateUserPreferenceResponse(false, 1, userProgress);

                    removeFromTimeline(goalQuestionView);

                    break;
                case R.id.reminders_user_preference_yes:

                    FirebaseAnalyticsManager.updateUserPreferenceResponse(true, 2, userProgress);

                    removeFromTimeline(reminderQuestionView);

                    // The default reminders are built from the weekly goal, each one is saved, and
                    // then all of them are scheduled together.
                    List<Reminder> defaultReminders = ReminderFactory.createDefaultReminders(userProgress.getWeeklyGoal());

                    for (Reminder r : defaultReminders) {
                        dataRepository.saveReminder(r);
                    }
                    reminderScheduler.scheduleReminders(defaultReminders);
                    // This confirmation is shown after the reminders are saved and scheduled.
                    uiHelper.buildMessage("Reminders created.", "To change them, go to Reminders section in your Profile.", Toast.LENGTH_LONG).show();

                    break;
                case R.id.reminders_user_preference_no:

                    FirebaseAnalyticsManager.updateUserPreferenceResponse(false, 2, userProgress);

                    removeFromTimeline(reminderQuestionView);
                    break;
            }
        }
    }
}
