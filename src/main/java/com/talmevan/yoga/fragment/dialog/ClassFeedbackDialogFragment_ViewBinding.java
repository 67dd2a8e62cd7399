/*
 * Connects each bound view field of ClassFeedbackDialogFragment to its view in the inflated
 * layout, and clears those fields again. The constructor looks up every id under source with
 * Utils.findRequiredView or findRequiredViewAsType, which fail when a view is missing or has the
 * wrong type. It keeps the target so that unbind can null the same twelve fields. unbind clears
 * the stored target first, so a second call throws IllegalStateException.
 */
package com.talmevan.yoga.fragment.dialog;

import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;
import com.talmevan.yoga.view.EditTextPlus;
import com.talmevan.yoga.view.TextViewPlus;

public class ClassFeedbackDialogFragment_ViewBinding implements Unbinder {
  private ClassFeedbackDialogFragment target;

  /**
   * Runs when the fragment calls ButterKnife.bind(this, mainView); each quoted string names its
   * field in the failure message.
   */
  public ClassFeedbackDialogFragment_ViewBinding(ClassFeedbackDialogFragment target, View source) {
    this.target = target;

    target.improveWrapper = Utils.findRequiredView(source, R.id.improve_wrapper, "field 'improveWrapper'");
    target.sessionSummaryWrapper = Utils.findRequiredView(source, R.id.session_summary_wrapper, "field 'sessionSummaryWrapper'");
    target.classLengthButton = Utils.findRequiredView(source, R.id.class_length_button, "field 'classLengthButton'");
    target.classSpeedButton = Utils.findRequiredView(source, R.id.class_speed_button, "field 'classSpeedButton'");
    target.classEffectivenessButton = Utils.findRequiredView(source, R.id.class_effectiveness_button, "field 'classEffectivenessButton'");
    target.classDifficultyButton = Utils.findRequiredView(source, R.id.class_difficulty_button, "field 'classDifficultyButton'");
    target.voiceOverButton = Utils.findRequiredView(source, R.id.voice_over_button, "field 'voiceOverButton'");
    target.backgroundMusicButton = Utils.findRequiredView(source, R.id.background_music_button, "field 'backgroundMusicButton'");
    target.additionalCommentsText = Utils.findRequiredViewAsType(source, R.id.additional_comments, "field 'additionalCommentsText'", EditTextPlus.class);
    target.ratingSessionBar = Utils.findRequiredViewAsType(source, R.id.rating_session, "field 'ratingSessionBar'", AppCompatRatingBar.class);
    target.earnedBadgesLayout = Utils.findRequiredViewAsType(source, R.id.earned_badges_list, "field 'earnedBadgesLayout'", LinearLayout.class);
    target.classesForLevelUpView = Utils.findRequiredViewAsType(source, R.id.classes_number_for_level_up, "field 'classesForLevelUpView'", TextViewPlus.class);
  }

  /**
   * Drops every view reference the fragment holds; this list must match the assignments in the
   * constructor.
   */
  @Override
  public void unbind() {
    ClassFeedbackDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.improveWrapper = null;
    target.sessionSummaryWrapper = null;
    target.classLengthButton = null;
    target.classSpeedButton = null;
    target.classEffectivenessButton = null;
    target.classDifficultyButton = null;
    target.voiceOverButton = null;
    target.backgroundMusicButton = null;
    target.additionalCommentsText = null;
    target.ratingSessionBar = null;
    target.earnedBadgesLayout = null;
    target.classesForLevelUpView = null;
  }
}
