/*
 * Binds PoseActivity's view fields to the views in its inflated layout and clears them again. The
 * constructor looks up each id in the given root view and assigns the result to the matching
 * field. unbind sets the same fields back to null and may run only once per binding object.
 */
package com.talmevan.yoga.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class PoseActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind knows which activity to clear; a null value marks the binding as already
   * used up.
   */
  private PoseActivity poseActivity;

  public PoseActivity_ViewBinding(PoseActivity poseActivity, View view) {
    this.poseActivity = poseActivity;

    // Each lookup is required: ButterKnife throws if the id is missing from the layout or the view
    // has a different type, and the quoted text names the field in that error.
    poseActivity.poseImageView = Utils.findRequiredViewAsType(view, R.id.pose_image, "field 'poseImageView'", ImageView.class);
    poseActivity.poseNameView = Utils.findRequiredViewAsType(view, R.id.pose_name, "field 'poseNameView'", TextView.class);
    poseActivity.poseNameSanskritView = Utils.findRequiredViewAsType(view, R.id.pose_name_sanskrit, "field 'poseNameSanskritView'", TextView.class);
    poseActivity.poseInstructionsTitle = Utils.findRequiredViewAsType(view, R.id.pose_instructions_title, "field 'poseInstructionsTitle'", TextView.class);
    poseActivity.poseInstructions = Utils.findRequiredViewAsType(view, R.id.pose_instructions, "field 'poseInstructions'", TextView.class);
    poseActivity.poseBenefitsTitle = Utils.findRequiredViewAsType(view, R.id.pose_benefits_title, "field 'poseBenefitsTitle'", TextView.class);
    poseActivity.poseBenefits = Utils.findRequiredViewAsType(view, R.id.pose_benefits, "field 'poseBenefits'", TextView.class);
    poseActivity.poseModificationsTitle = Utils.findRequiredViewAsType(view, R.id.pose_modifications_title, "field 'poseModificationsTitle'", TextView.class);
    poseActivity.poseModifications = Utils.findRequiredViewAsType(view, R.id.pose_modifications, "field 'poseModifications'", TextView.class);
    poseActivity.poseAdvancedVariationsTitle = Utils.findRequiredViewAsType(view, R.id.pose_advanced_variations_title, "field 'poseAdvancedVariationsTitle'", TextView.class);
    poseActivity.poseAdvancedVariations = Utils.findRequiredViewAsType(view, R.id.pose_advanced_variations, "field 'poseAdvancedVariations'", TextView.class);
    poseActivity.posePrecautionsTitle = Utils.findRequiredViewAsType(view, R.id.pose_precautions_title, "field 'posePrecautionsTitle'", TextView.class);
    poseActivity.posePrecautions = Utils.findRequiredViewAsType(view, R.id.pose_precautions, "field 'posePrecautions'", TextView.class);
  }

  @Override
  public void unbind() {
    PoseActivity poseActivity = this.poseActivity;
    // A second unbind fails fast instead of silently doing nothing.
    if (poseActivity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.poseActivity = null;

    // Nulling the views drops the activity's references to the layout hierarchy.
    poseActivity.poseImageView = null;
    poseActivity.poseNameView = null;
    poseActivity.poseNameSanskritView = null;
    poseActivity.poseInstructionsTitle = null;
    poseActivity.poseInstructions = null;
    poseActivity.poseBenefitsTitle = null;
    poseActivity.poseBenefits = null;
    poseActivity.poseModificationsTitle = null;
    poseActivity.poseModifications = null;
    poseActivity.poseAdvancedVariationsTitle = null;
    poseActivity.poseAdvancedVariations = null;
    poseActivity.posePrecautionsTitle = null;
    poseActivity.posePrecautions = null;
  }
}
