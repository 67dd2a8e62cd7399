/*
 * Connects AboutUsFragment to its inflated layout. The constructor looks up the version TextView
 * and six tappable views by id, failing if any is absent, and routes their clicks through
 * debouncing listeners to the fragment's handlers. The clicked views are kept in fields only so
 * unbind can detach their listeners later. unbind works once: it clears the fragment's view field
 * and every listener, and a second call throws.
 */
package com.talmevan.yoga.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  private View viewRateApp;

  private View viewFeedback;

  private View viewFollowFacebook;

  private View viewFollowTwitter;

  private View viewPrivacyPolicy;

  private View viewCredits;

  public AboutUsFragment_ViewBinding(final AboutUsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.appVersionTV = Utils.findRequiredViewAsType(source, R.id.android_app_version, "field 'appVersionTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rate_app_store_wrapper, "method 'rateApp'");
    viewRateApp = view;
    // DebouncingOnClickListener drops a tap that arrives right after another, so a quick double
    // tap does not run rateApp twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rateApp(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_wrapper, "method 'giveFeedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.giveFeedback(v);
      }
    });
    // The two follow rows lead to handlers that also award points, so the debounce also keeps one
    // quick double tap from running the award logic twice.
    view = Utils.findRequiredView(source, R.id.follow_facebook_wrapper, "method 'followFacebook'");
    viewFollowFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followFacebook(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_twitter_wrapper, "method 'followTwitter'");
    viewFollowTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followTwitter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_link, "method 'showPrivacyPolicy'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPrivacyPolicy(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.credits_wrapper, "method 'showCredits'");
    viewCredits = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCredits(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutUsFragment target = this.target;
    // Nulling target before anything else makes a repeat call fail here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appVersionTV = null;

    // Each stored view loses its listener, and with it the listener's reference to the fragment.
    viewRateApp.setOnClickListener(null);
    viewRateApp = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewFollowFacebook.setOnClickListener(null);
    viewFollowFacebook = null;
    viewFollowTwitter.setOnClickListener(null);
    viewFollowTwitter = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewCredits.setOnClickListener(null);
    viewCredits = null;
  }
}
