/*
 * Connects a GoalProgressFragment to the views of its layout and to its edit-goal click handler.
 * The constructor looks up each required view by id, casts it and writes it into the fragment's
 * fields, and attaches a click listener that calls onChangeGoalClick. unbind reverses all of this
 * and may run only once; a second call throws. A missing id or a view of the wrong type fails at
 * once in the constructor, with the field name in the message.
 */
package com.talmevan.yoga.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;
import com.talmevan.yoga.view.CircleSectorView;

public class GoalProgressFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private GoalProgressFragment target;

  /**
   * Kept so unbind can still detach the click listener after the fragment's own field has been
   * cleared.
   */
  private View editGoalButtonView;

  public GoalProgressFragment_ViewBinding(final GoalProgressFragment target, View source) {
    this.target = target;

    View view;
    target.mGoalSuccessText = Utils.findRequiredViewAsType(source, R.id.goal_success_text, "field 'mGoalSuccessText'", TextView.class);
    target.mGoalMessageTV = Utils.findRequiredViewAsType(source, R.id.goal_message, "field 'mGoalMessageTV'", TextView.class);
    target.mGoalProgressCSV = Utils.findRequiredViewAsType(source, R.id.goal_progress_csv, "field 'mGoalProgressCSV'", CircleSectorView.class);
    target.mGoalCountTV = Utils.findRequiredViewAsType(source, R.id.goal_count, "field 'mGoalCountTV'", TextView.class);
    target.mUserGoalDaysTV = Utils.findRequiredViewAsType(source, R.id.user_goal_days, "field 'mUserGoalDaysTV'", TextView.class);
    // The description string appears only in the error raised when the id is missing; it names
    // both the field and the click method that depend on this view.
    view = Utils.findRequiredView(source, R.id.edit_goal_button, "field 'mEditGoalButton' and method 'onChangeGoalClick'");
    target.mEditGoalButton = Utils.castView(view, R.id.edit_goal_button, "field 'mEditGoalButton'", ImageButton.class);
    editGoalButtonView = view;
    // The debouncing listener collapses rapid repeated taps, so onChangeGoalClick is not queued
    // several times for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeGoalClick(v);
      }
    });
    // Array order follows the ids goalDay1 to goalDay7, so index 0 holds goalDay1 and index 6
    // holds goalDay7; all seven must exist in the layout.
    target.goalSuccessIndicators = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.goalDay1, "field 'goalSuccessIndicators'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.goalDay2, "field 'goalSuccessIndicators'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.goalDay3, "field 'goalSuccessIndicators'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.goalDay4, "field 'goalSuccessIndicators'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.goalDay5, "field 'goalSuccessIndicators'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.goalDay6, "field 'goalSuccessIndicators'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.goalDay7, "field 'goalSuccessIndicators'", ImageView.class));
  }

  @Override
  public void unbind() {
    GoalProgressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoalSuccessText = null;
    target.mGoalMessageTV = null;
    target.mGoalProgressCSV = null;
    target.mGoalCountTV = null;
    target.mUserGoalDaysTV = null;
    target.mEditGoalButton = null;
    target.goalSuccessIndicators = null;

    // Removing the listener drops the anonymous listener's reference to the fragment from the
    // button.
    editGoalButtonView.setOnClickListener(null);
    editGoalButtonView = null;
  }
}
