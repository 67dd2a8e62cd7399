/*
 * Lets the user pick a weekly goal and save it. onStart loads the user's progress and shows it
 * through bindProfile; until that succeeds, the save button only closes the screen. Increase and
 * decrease taps change currentGoal and rerun updateGoalButtons, which disables each button once
 * the goal reaches its bound of 0 or 7. On save, a first-time choice also records whether the goal
 * was accepted, before the goal itself is written.
 */
package com.talmevan.yoga.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevan.yoga.R;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.calvora.analytics.AnalyticsTracker;

public class EditGoalFragment extends BaseFragment {


    @BindView(R.id.goal_count)
    TextView goalCountTV;

    @BindView(R.id.goal_decrease)
    ImageView goalDecreaseView;

    @BindView(R.id.goal_increase)
    ImageView goalIncreaseView;

    @BindView(R.id.save_goal)
    Button saveGoal;


    /**
     * The goal shown and edited on screen; it is 0 until bindProfile sets it from the loaded
     * profile.
     */
    private int currentGoal;
    private int originalGoal;
    private UserProgress userProfile;

    private YogaRepository userRepository;

    /**
     * Takes the goal as a parameter, so callers pass currentGoal after changing it. Example: goal
     * 7 enables decrease and disables increase; goal 0 does the reverse.
     */
    private void updateGoalButtons(int goal) {
        if (goal <= 0) {
            goalDecreaseView.setEnabled(false);
            goalDecreaseView.setImageResource(R.drawable.ic_decrease_goal_disabled);

        } else {
            goalDecreaseView.setEnabled(true);
            goalDecreaseView.setImageResource(R.drawable.ic_decrease_goal_enabled);
        }

        if (goal >= 7) {
            goalIncreaseView.setEnabled(false);
            goalIncreaseView.setImageResource(R.drawable.ic_increase_goal_disabled);
        } else {
            goalIncreaseView.setEnabled(true);
            goalIncreaseView.setImageResource(R.drawable.ic_increase_goal_enabled);
        }
    }

    private void bindProfile(UserProgress userProgress) {
        userProfile = userProgress;
        // originalGoal keeps the loaded value; onSaveGoal judges the first response by the goal
        // being saved.
        currentGoal = originalGoal = userProgress.getWeeklyGoal();

        goalCountTV.setText(getString(R.string.int_to_string, currentGoal));

        updateGoalButtons(currentGoal);
    }

    public static EditGoalFragment newInstance() {
        return new EditGoalFragment();
    }

    /**
     * Pops the back stack, returning to the fragment that showed this one.
     */
    private void closeScreen() {
        getFragmentManager().popBackStack();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_goal;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.edit_goal_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        userRepository = component.getYogaRepository();
        ((TextView) view.findViewById(R.id.navigation_title)).setText(getScreenName());
        return view;
    }

    /**
     * No bound is checked here; after a profile is bound, the decrease button disabled at 0 is
     * what stops further decrements.
     */
    @OnClick
    void onGoalDecreaseClick(View view) {
        currentGoal--;
        updateGoalButtons(currentGoal);
        goalCountTV.setText(getString(R.string.int_to_string, currentGoal));
    }

    @OnClick
    void onGoalIncreaseClick(View view) {
        currentGoal++;
        updateGoalButtons(currentGoal);
        goalCountTV.setText(getString(R.string.int_to_string, currentGoal));
    }

    @OnClick
    void onSaveGoal(View view) {
        // Null until loadUserProgress succeeds; in that case nothing is saved, but the screen still
        // closes.
        if (userProfile != null) {
            // No response recorded yet: a goal above zero counts as accepted
            if (userProfile.getGoalUserResponse() == null && currentGoal > 0) {
                // Example: saving a goal of 3 with no recorded response saves an accepted
                // response, then the new goal.
                FirebaseWriter.saveUserResponse(true, 1, userProfile);
            }
            // No response recorded yet: a goal of zero counts as declined
            else if (userProfile.getGoalUserResponse() == null && currentGoal == 0) {
                FirebaseWriter.saveUserResponse(false, 1, userProfile);
            }
            // Runs on every save with a loaded profile, whichever response branch ran and even
            // when the goal is unchanged.
            FirebaseWriter.saveWeeklyGoal(currentGoal);
        }
        closeScreen();
    }

    /**
     * Reloads on every start under a stop-scoped subscription; hideLoading runs on both success
     * and error, so the spinner is cleared either way.
     */
    @Override
    public void onStart() {
        super.onStart();
        showLoading();
        addStopSubscription(userRepository.loadUserProgress().subscribe(profile -> {
            hideLoading();
            bindProfile(profile);
        }, throwable -> {
            hideLoading();
            AnalyticsTracker.logException(throwable, "editGoalScreenObservableError");
        }));
    }

}
