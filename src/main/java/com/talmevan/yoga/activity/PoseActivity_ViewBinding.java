package com.talmevan.yoga.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.talmevan.yoga.R;

public class PoseActivity_ViewBinding implements Unbinder {
  private PoseActivity poseActivity;

  public PoseActivity_ViewBinding(PoseActivity poseActivity, View view) {
    // Kept so the binding stays tied to the activity whose fields it assigned.
    this.poseActivity = poseActivity;

    // All thirteen fields are assigned here, so the layout must contain every one of these ids.
    poseActivity.poseImageView = b.a(view, R.id.pose_image, "field 'poseImageView'", ImageView.class);
    poseActivity.poseNameView = b.a(view, R.id.pose_name, "field 'poseNameView'", TextView.class);
    poseActivity.poseNameSanskritView = b.a(view, R.id.pose_name_sanskrit, "field 'poseNameSanskritView'", TextView.class);
    poseActivity.poseInstructionsTitle = b.a(view, R.id.pose_instructions_title, "field 'poseInstructionsTitle'", TextView.class);
    poseActivity.poseInstructions = b.a(view, R.id.pose_instructions, "field 'poseInstructions'", TextView.class);
    poseActivity.poseBenefitsTitle = b.a(view, R.id.pose_benefits_title, "field 'poseBenefitsTitle'", TextView.class);
    poseActivity.poseBenefits = b.a(view, R.id.pose_benefits, "field 'poseBenefits'", TextView.class);
    poseActivity.poseModificationsTitle = b.a(view, R.id.pose_modifications_title, "field 'poseModificationsTitle'", TextView.class);
    poseActivity.poseModifications = b.a(view, R.id.pose_modifications, "field 'poseModifications'", TextView.class);
    poseActivity.poseAdvancedVariationsTitle = b.a(view, R.id.pose_advanced_variations_title, "field 'poseAdvancedVariationsTitle'", TextView.class);
    poseActivity.poseAdvancedVariations = b.a(view, R.id.pose_advanced_variations, "field 'poseAdvancedVariations'", TextView.class);
    poseActivity.posePrecautionsTitle = b.a(view, R.id.pose_precautions_title, "field 'posePrecautionsTitle'", TextView.class);
    poseActivity.posePrecautions = b.a(view, R.id.pose_precautions, "field 'posePrecautions'", TextView.class);
  }
}
