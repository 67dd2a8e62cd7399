/*
 * Wires EditGoalFragment to its layout: the count TextView, plus three views that are each stored
 * as a typed field and given a debounced click listener, for increase, decrease and save. Each of
 * those three is found once, cast to its field type and kept in a local field for unbind. unbind
 * clears the four fragment fields and the three listeners, and throws if called twice.
 */
package com.talmevan.yoga.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class EditGoalFragment_ViewBinding implements Unbinder {
  private EditGoalFragment target;

  private View viewGoalIncrease;

  private View viewGoalDecrease;

  private View viewSaveGoal;

  public EditGoalFragment_ViewBinding(final EditGoalFragment target, View source) {
    this.target = target;

    View view;
    target.goalCountTV = Utils.findRequiredViewAsType(source, R.id.goal_count, "field 'goalCountTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goal_increase, "field 'goalIncreaseView' and method 'onGoalIncreaseClick'");
    // castView checks that the found view is an ImageView and fails with the quoted field name
    // otherwise.
    target.goalIncreaseView = Utils.castView(view, R.id.goal_increase, "field 'goalIncreaseView'", ImageView.class);
    viewGoalIncrease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoalIncreaseClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goal_decrease, "field 'goalDecreaseView' and method 'onGoalDecreaseClick'");
    target.goalDecreaseView = Utils.castView(view, R.id.goal_decrease, "field 'goalDecreaseView'", ImageView.class);
    viewGoalDecrease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoalDecreaseClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_goal, "field 'saveGoal' and method 'onSaveGoal'");
    target.saveGoal = Utils.castView(view, R.id.save_goal, "field 'saveGoal'", Button.class);
    viewSaveGoal = view;
    // Save clicks go to onSaveGoal, which closes the screen whether or not a profile has loaded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveGoal(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditGoalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goalCountTV = null;
    target.goalIncreaseView = null;
    target.goalDecreaseView = null;
    target.saveGoal = null;

    // Detaching the listeners drops their reference to the fragment.
    viewGoalIncrease.setOnClickListener(null);
    viewGoalIncrease = null;
    viewGoalDecrease.setOnClickListener(null);
    viewGoalDecrease = null;
    viewSaveGoal.setOnClickListener(null);
    viewSaveGoal = null;
  }
}
