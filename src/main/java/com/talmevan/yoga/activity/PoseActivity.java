/*
 * Shows the details of one pose. onCreate reads the pose id from the launching intent, binds the
 * layout's views, loads the pose summary from the app's DAO and then fills the views. Each
 * optional section (benefits, beginner and advanced variations, precautions) is hidden along with
 * its title when its text is empty. The pose image is loaded over the network with Glide from a
 * folder chosen by screen density. A failed image load is reported to analytics by the inner
 * listener, which reads the same pose field.
 */
package com.talmevan.yoga.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.talmevan.yoga.R;
import com.talmevan.yoga.utils.DisplayUtils;
import com.calvora.analytics.AnalyticsTracker;
import com.talmevan.yoga.utils.StringUtils;
import com.calvora.yogadb.model.ProgramSummary;

import timber.log.Timber;

public class PoseActivity extends BaseActivity {

  /**
   * Read from the intent extra in onCreate; it falls back to 1 when the extra is absent.
   */
  int poseId;
  /**
   * Loaded once in onCreate and then read by populateViews and by the image listener.
   */
  ProgramSummary pose;

  @BindView(com.talmevan.yoga.R.id.pose_image)
  ImageView poseImageView;
  @BindView(com.talmevan.yoga.R.id.pose_name)
  TextView poseNameView;
  @BindView(com.talmevan.yoga.R.id.pose_name_sanskrit)
  TextView poseNameSanskritView;
  @BindView(com.talmevan.yoga.R.id.pose_instructions_title)
  TextView poseInstructionsTitle;
  @BindView(com.talmevan.yoga.R.id.pose_instructions)
  TextView poseInstructions;
  @BindView(com.talmevan.yoga.R.id.pose_benefits_title)
  TextView poseBenefitsTitle;
  @BindView(com.talmevan.yoga.R.id.pose_benefits)
  TextView poseBenefits;
  @BindView(com.talmevan.yoga.R.id.pose_modifications_title)
  TextView poseModificationsTitle;
  @BindView(com.talmevan.yoga.R.id.pose_modifications)
  TextView poseModifications;
  @BindView(com.talmevan.yoga.R.id.pose_advanced_variations_title)
  TextView poseAdvancedVariationsTitle;
  @BindView(com.talmevan.yoga.R.id.pose_advanced_variations)
  TextView poseAdvancedVariations;
  @BindView(com.talmevan.yoga.R.id.pose_precautions_title)
  TextView posePrecautionsTitle;
  @BindView(com.talmevan.yoga.R.id.pose_precautions)
  TextView posePrecautions;

  /**
   * The extra key written here must match the key onCreate reads, or every launch falls back to
   * the default pose.
   */
  public static Intent newIntent(int poseId, Context context) {
    Intent intent = new Intent(context, PoseActivity.class);
    intent.putExtra("yogaPoseId", poseId);
    return intent;
  }

  private void loadPose() {
    pose = appComponent.getYogaDao().getPoseSummary(poseId);
  }

  private void populateViews() {
    poseNameView.setText(pose.getTitle());
    poseNameSanskritView.setText(pose.getSubtitle());
    // The pattern matches a literal backslash followed by n, so stored text with that
    // two-character escape gets a real line break; instructions are shown unconditionally, unlike
    // the sections below.
    poseInstructions.setText(pose.getInstructions().replaceAll("\\\\n","\n"));
    // Each optional section hides both its title and its body when the text is empty, so no
    // heading appears without content.
    if (StringUtils.isEmpty(pose.getBenefits())) {
      poseBenefitsTitle.setVisibility(View.GONE);
      poseBenefits.setVisibility(View.GONE);
    } else {
      poseBenefits.setText(pose.getBenefits().replaceAll("\\\\n","\n"));
    }
    if (StringUtils.isEmpty(pose.getBeginnerVariation())) {
      poseModificationsTitle.setVisibility(View.GONE);
      poseModifications.setVisibility(View.GONE);
    } else {
      poseModifications.setText(pose.getBeginnerVariation().replaceAll("\\\\n","\n"));
    }
    if (StringUtils.isEmpty(pose.getAdvancedVariation())) {
      poseAdvancedVariationsTitle.setVisibility(View.GONE);
      poseAdvancedVariations.setVisibility(View.GONE);
    } else {
      poseAdvancedVariations.setText(pose.getAdvancedVariation().replaceAll("\\\\n","\n"));
    }
    if (StringUtils.isEmpty(pose.getPrecaution())) {
      posePrecautionsTitle.setVisibility(View.GONE);
      posePrecautions.setVisibility(View.GONE);
    } else {
      posePrecautions.setText(pose.getPrecaution().replaceAll("\\\\n","\n"));
    }
    float density = DisplayUtils.getDensity(getApplicationContext());
    Timber.v("density of the device - %s", density);
    String imageUrl = "http://pose-cdn.example/pose-images/";
    // Only densities above 2 get the larger images: a density of 3.0 picks the xxhdpi folder,
    // while exactly 2.0 or 1.5 picks hdpi.
    imageUrl += density > 2.f ? "xxhdpi/" : "hdpi/";

    // The numeric id is turned into a string before it is mapped to a file name.
    imageUrl += StringUtils.toImageFileName(pose.getId() + "");

    Timber.d("Image needed from URL - %s", imageUrl);

    // The placeholder shows until the image arrives; the listener only observes the outcome.
    Glide.with(this)
      .load(imageUrl)
      .placeholder(R.drawable.loading_text)
      .crossFade().listener(new PoseImageListener())
      .into(poseImageView);
  }

  @Override
  public String getTitleText() {
    return getString(R.string.pose_details);
  }

  @Override
  public String getScreenName() {
    return PoseActivity.class.getSimpleName();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    poseId = getIntent().getIntExtra("yogaPoseId", 1);
    setContentView(R.layout.activity_pose);

    // Views must be bound before populateViews touches them, and loadPose must run before
    // populateViews because that method reads pose.
    ButterKnife.bind(this);
    loadPose();
    populateViews();

  }


  /**
   * Returning false from both callbacks lets Glide carry on with its normal handling, so a failure
   * only adds an analytics event.
   */
  private class PoseImageListener implements RequestListener<String, GlideDrawable> {

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
      AnalyticsTracker.logAppError("PoseImageLoadFailure", pose.getTitle());
      return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
      return false;
    }
  }
}
