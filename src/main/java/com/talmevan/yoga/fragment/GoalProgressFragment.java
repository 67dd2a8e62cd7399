/*
 * Shows this week's progress toward the weekly goal. onStart zips the user's progress with this
 * week's classes into a WeekProgress. renderProgress turns that pair into the goal label, a count
 * of distinct active weekdays, one check or cross per day up to today, the circle sector fill, and
 * a reached or remaining message. Progress counts days, not sessions, so several classes on one
 * day count once. The edit button opens EditGoalFragment.
 */
package com.talmevan.yoga.fragment;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevan.yoga.R;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.view.CircleSectorView;
import com.calvora.analytics.AnalyticsTracker;
import com.calvora.yogadb.model.YogaClass;

import java.util.Calendar;
import java.util.List;

import rx.Single;

public class GoalProgressFragment extends BaseFragment {

    @BindView(R.id.goal_count)
    TextView mGoalCountTV;

    @BindView(R.id.goal_progress_csv)
    CircleSectorView mGoalProgressCSV;

    @BindView(R.id.goal_message)
    TextView mGoalMessageTV;

    @BindView(R.id.user_goal_days)
    TextView mUserGoalDaysTV;

    @BindView(R.id.edit_goal_button)
    ImageButton mEditGoalButton;

    @BindView(R.id.goal_success_text)
    TextView mGoalSuccessText;

    /**
     * Ordered by Calendar.DAY_OF_WEEK values 1 to 7, so index i - 1 matches weekday i, with Sunday
     * as 1.
     */
    @BindViews({R.id.goalDay1, R.id.goalDay2, R.id.goalDay3, R.id.goalDay4, R.id.goalDay5, R.id.goalDay6, R.id.goalDay7})
    ImageView[] goalSuccessIndicators;

    private YogaRepository userRepository;

    private void renderProgress(WeekProgress weekProgress) {
        int goal = weekProgress.profile.getWeeklyGoal();
        // The quantity string picks its plural form from goal and also inserts goal as the number.
        String goalCountString = getResources().getQuantityString(R.plurals._x_days, goal, goal);
        mUserGoalDaysTV.setText(goalCountString);

        // Count sessions per day of the week; the number of distinct days is the progress
        SparseIntArray sessionsPerDay = new SparseIntArray();
        for (YogaClass session : weekProgress.sessions) {
            long sessionDate = session.getCreatedAt().getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(sessionDate);
            int dayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // SparseIntArray.get returns 0 for a missing key, so the first session on a day stores
            // 1.
            sessionsPerDay.put(dayOfTheWeek, sessionsPerDay.get(dayOfTheWeek) + 1);
        }

        // Example: sessions on Monday, Monday and Wednesday fill keys 2 and 4, so completedClasses
        // is 2.
        int completedClasses = sessionsPerDay.size();
        mGoalCountTV.setText(getString(R.string.int_to_string, completedClasses));

        // Days after today are hidden; today and earlier show a check if any session fell on them,
        // else a cross. Example: on Tuesday (3), indicators 1 to 3 show and 4 to 7 are invisible.
        int todaysDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        for (int i = 1; i <= 7; i++) {
            if (i <= todaysDay) {
                goalSuccessIndicators[i - 1].setVisibility(View.VISIBLE);
                if (sessionsPerDay.get(i) > 0) {
                    goalSuccessIndicators[i - 1].setImageResource(R.drawable.ic_check_fill_orange);
                } else {
                    goalSuccessIndicators[i - 1].setImageResource(R.drawable.ic_fill_cross_grey);
                }
            } else {
                goalSuccessIndicators[i - 1].setVisibility(View.INVISIBLE);
            }
        }

        mGoalProgressCSV.setProgress(completedClasses, goal);

        // A goal of 0 always counts as reached, because completedClasses is never negative.
        if (completedClasses >= goal) {
            mGoalSuccessText.setVisibility(View.VISIBLE);
            mGoalMessageTV.setText(R.string.you_ve_reached_your_weekly_goal);
        } else {
            mGoalSuccessText.setVisibility(View.GONE);
            // goalRemaining is at least 1 here. Example: a goal of 5 with 2 days done picks the
            // plural text for 3.
            int goalRemaining = goal - completedClasses;
            String remainingDaysText = getResources().getQuantityString(R.plurals.x_more_days_goal, goalRemaining, goalRemaining);
            mGoalMessageTV.setText(remainingDaysText);
        }

    }

    public static GoalProgressFragment newInstance() {
        return new GoalProgressFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goal_progress;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.weekly_goal);
    }

    @OnClick
    void onChangeGoalClick(View view) {
        navigator.showFragment(EditGoalFragment.newInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        userRepository = component.getYogaRepository();
        ((TextView) view.findViewById(R.id.navigation_title)).setText(getScreenName());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoading();
        // zip waits for both Singles; if either fails, only the error branch runs and nothing is
        // rendered.
        addStopSubscription(Single.zip(userRepository.loadUserProgress(), userRepository.loadClassesThisWeek(), WeekProgress::new).subscribe(weekProgress -> {
            hideLoading();
            renderProgress(weekProgress);
        }, throwable -> {
            hideLoading();
            AnalyticsTracker.logException(throwable, "goalProgressScreenObservableError");
        }));
    }

    /**
     * Pairs the two loaded results so zip can hand them to renderProgress as one value; being an
     * inner class, each instance also holds the fragment.
     */
    private class WeekProgress {
        UserProgress profile;
        List<YogaClass> sessions;

        WeekProgress(UserProgress p, List<YogaClass> s) {
            profile = p;
            sessions = s;
        }
    }
}
