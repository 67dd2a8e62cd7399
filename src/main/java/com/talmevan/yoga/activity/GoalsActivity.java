/*
 * Shows the user's weekly goal in days and lets them edit it in place. A touch on the wrapper
 * swaps the read-only number and units label for an edit field, and leaving that field commits the
 * value. Goals arrive from a stream subscribed in onCreate, and each emission runs bindGoal, which
 * stores weeklyGoal and wires the focus and Done-key listeners. On focus loss a changed value is
 * saved and logged, and exitEditMode then restores display mode, parks focus on a dummy view and
 * hides the keyboard. dispatchTouchEvent ends editing when a touch lands outside the wrapper.
 */
package com.talmevan.yoga.activity;

import android.app.Service;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.firebase.GoalAnalytics;
import com.talmevan.yoga.model.UserGoals;
import com.talmevan.yoga.data.UserDataStore;
import com.talmevan.yoga.util.TextFormatter;
import com.talmevan.yoga.view.EditTextPlus;
import com.talmevan.yoga.view.TextViewPlus;

import rx.functions.Action1;

/**
 * Registered in onCreate as the wrapper's touch listener, so a press anywhere on the wrapper
 * enters edit mode.
 */
public class GoalsActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Last goal received from the data store and only assigned in bindGoal. It is compared with
     * the edited value on focus loss and used to refill a blank entry.
     */
    private int weeklyGoal;
    private UserDataStore dataStore;
    private TextViewPlus dailyGoalView;
    private TextViewPlus unitsText;
    private EditTextPlus dailyGoalEdit;
    private View minutesWrapper;
    /**
     * Empty frame that takes focus when editing ends, so the edit field does not keep it; its
     * focusability is toggled in exitEditMode and dispatchTouchEvent.
     */
    private FrameLayout dummyFocusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals);
        dataStore = app.getUserDataStore();
        appService = app.getAppService();
        dummyFocusView = (FrameLayout) findViewById(R.id.dummy_view_for_focus);
        minutesWrapper = findViewById(R.id.daily_minutes_wrapper);
        minutesWrapper.setOnTouchListener(this);
        dailyGoalEdit = (EditTextPlus) minutesWrapper.findViewById(R.id.daily_yoga_goal_edit_mode);
        // The edit field starts hidden; onTouch reveals it.
        dailyGoalEdit.setVisibility(View.GONE);
        // Each emission of user goals rebinds the screen, so a later emission replaces weeklyGoal
        // and the listeners. The subscription is handed to the base class's addSubscription.
        addSubscription(
                dataStore.getUserGoals().subscribe(new Action1<UserGoals>() {
                    @Override
                    public void call(UserGoals goals) {
                        bindGoal(goals);
                    }
                })

        );
    }

    private void bindGoal(final UserGoals goals) {
        weeklyGoal = goals.getWeeklyGoal();
        String initialGoalText = null;
        // A goal of 0 shows as an empty field rather than "0": weeklyGoal 0 gives "", and
        // weeklyGoal 3 gives the formatted 3.
        initialGoalText = (weeklyGoal == 0) ? "" : TextFormatter.formatNumber(weeklyGoal);
        dailyGoalEdit.setText(initialGoalText);
        dailyGoalEdit.setSelection(initialGoalText == null ? 0 : initialGoalText.length());
        dailyGoalEdit.setFocusable(true);
        // Gaining focus prepares the field for typing; losing focus is where a new goal is
        // committed.
        dailyGoalEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean gainFocus) {
                if (gainFocus) {
                    // On Gain focus
                    // If editText has value '0', clear it, for better user convenience
                    if ("0".equalsIgnoreCase(((EditTextPlus) v).getText().toString())) {
                        ((EditTextPlus) v).setText("");
                    }
                    // Because on gain focus set cursor position to the last of the text.
                    ((EditTextPlus) v).setSelection(((EditTextPlus) v).getText().length());
                    v.setFocusableInTouchMode(true);

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Show SOft Keyboard
                    imm.showSoftInput(v, 0);
                } else {
                    // On Loose Focus
                    // Get EditText value
                    String goalDays = ((EditTextPlus) v).getText().toString();
                    // If the value is blank, then set it back to previous one.
                    Integer userGoal = null;
                    // A blank entry falls back to the stored goal, so nothing is saved: with
                    // weeklyGoal 4 and an empty field, userGoal is 4 and the field shows "4".
                    if (TextFormatter.isBlank(goalDays)) {
                        userGoal = weeklyGoal;
                        ((EditTextPlus) v).setText(userGoal.toString());
                    } else {
                        // Non-blank text is parsed as a whole number, e.g. "5" gives 5, which then
                        // differs from a stored 4 and is saved.
                        userGoal = Integer.valueOf(goalDays);
                    }
                    // Check if the previous value and new value are same.
                    if (weeklyGoal != userGoal) {
                        // If not same then show the new value.
                        dailyGoalView.setText(userGoal == null ? "" : userGoal.toString());
                        // Update Goal Analytics Events
                        if (goals.getGoalUserResponse() == null && userGoal > 0) {
                            // A response event is logged only while the goals have no stored
                            // response: a positive goal logs true and a goal of 0 logs false.
                            GoalAnalytics.logGoalResponse(true, 1, goals);
                        } else if (goals.getGoalUserResponse() == null && userGoal == 0) {
                            GoalAnalytics.logGoalResponse(false, 1, goals);
                        }
                        // The new weekly goal is saved and logged on every change, whether or not a
                        // response was logged above.
                        FirebaseWriter.saveWeeklyGoal(userGoal);
                        GoalAnalytics.logWeeklyGoal(userGoal);
                    }

                    // Runs on every focus loss, changed or not. When exitEditMode is entered from
                    // the Done key or an outside touch while the field still has focus, its
                    // clearFocus call lands here first, so the commit logic runs on those paths
                    // too.
                    exitEditMode();
                }
            }
        });


        // The Done key ends editing; returning false still leaves the action to the default
        // handling.
        dailyGoalEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    exitEditMode();
                }
                return false;
            }
        });

        // unitsText and dailyGoalView are found here rather than in onCreate, so onTouch,
        // exitEditMode and updateUnitsLabel rely on bindGoal having run at least once.
        unitsText = (TextViewPlus) minutesWrapper.findViewById(R.id.daily_minutes_units_static_text);
        unitsText.setVisibility(View.VISIBLE);

        dailyGoalView = (TextViewPlus) minutesWrapper.findViewById(R.id.daily_yoga_goal_view);
        dailyGoalView.setText(weeklyGoal == 0 ? "" : TextFormatter.formatNumber(weeklyGoal));
        dailyGoalView.setVisibility(View.VISIBLE);

        updateUnitsLabel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press switches to edit mode; moves and releases fall through, and
        // returning false leaves the event unconsumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                unitsText.setVisibility(View.GONE);
                dailyGoalView.setVisibility(View.GONE);

                dailyGoalEdit.setVisibility(View.VISIBLE);
                dailyGoalEdit.setEnabled(true);
                dailyGoalEdit.setFocusableInTouchMode(true);
                dailyGoalEdit.setFocusable(true);

                // Requesting focus fires the focus listener from bindGoal, which clears a "0",
                // moves the cursor to the end and shows the keyboard.
                dailyGoalEdit.requestFocus();
                break;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Normal dispatch runs first, so onTouch and any resulting focus change happen before the
        // outside-touch check below.
        super.dispatchTouchEvent(event);
        if (dailyGoalEdit.isFocused()) {
            Rect touchableRect = new Rect();
            minutesWrapper.getGlobalVisibleRect(touchableRect);
            // Raw touch coordinates are tested against the wrapper's global visible rectangle: a
            // tap below the wrapper ends editing, while a tap on it keeps the field active.
            if (!touchableRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                exitEditMode();
            } else {
                // Remove Focus for dummy view which is used to prevent default focus
                dummyFocusView.setFocusableInTouchMode(false);
                // A tap inside the wrapper makes the dummy view unfocusable in touch mode, so it
                // cannot pull focus away from the edit field.
                dummyFocusView.clearFocus();
            }
        }

        // Always reports the event as consumed, whatever super returned.
        return true;
    }

    private void exitEditMode() {
        // Clear Focus of editText
        dailyGoalEdit.clearFocus();
        // Set Focus to dummy view
        dummyFocusView.setFocusable(true);
        // The dummy view must be focusable in touch mode before requestFocus, or it cannot take
        // focus from a touch-driven edit.
        dummyFocusView.setFocusableInTouchMode(true);
        dummyFocusView.requestFocus();

        // if EditText is blank then set to 0
        if ("".equalsIgnoreCase(dailyGoalEdit.getText().toString())) {
            // A field left empty becomes "0", so after editing the display shows 0 rather than the
            // blank that bindGoal uses for a zero goal.
            dailyGoalEdit.setText("0");
        }
        // The display copies the edit text before updateUnitsLabel reads it, so the label matches
        // the value just entered.
        dailyGoalView.setText(dailyGoalEdit.getText());
        dailyGoalView.setVisibility(View.VISIBLE);
        dailyGoalEdit.setVisibility(View.GONE);

        unitsText.setVisibility(View.VISIBLE);
        updateUnitsLabel();

        // Hide soft keyboard
        InputMethodManager imm = (InputMethodManager) dailyGoalEdit.getContext()
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        // The window token comes from the edit field, which is still attached although now hidden.
        imm.hideSoftInputFromWindow(dailyGoalEdit.getWindowToken(), 0);
    }


    private void updateUnitsLabel() {
        // Singular only for the exact text "1"; "0", "" and "2" all give "days".
        if ("1".equalsIgnoreCase(dailyGoalView.getText().toString())) {
            unitsText.setText("day");
        } else {
            unitsText.setText("days");
        }
    }

    @Override
    public String getScreenTitle() {
        return "Goals";
    }

    @Override
    public String getAnalyticsTag() {
        return "GoalsActivity";
    }

}
