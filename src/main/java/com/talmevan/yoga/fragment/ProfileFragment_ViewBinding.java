/*
 * Binds a ProfileFragment to its inflated view: the constructor looks up each required view in
 * source, stores it in the fragment's fields and attaches debouncing click listeners that forward
 * to fragment methods. The clickable views are also kept here so unbind can remove their listeners
 * and release every reference, returning the fragment's bound fields to null. The constructor runs
 * once per view, and unbind may be called once afterwards.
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
import com.talmevan.yoga.view.TextViewPlus;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private ProfileFragment target;

  /**
   * This and the other View fields exist only so unbind can detach the listeners from the same
   * views it wired.
   */
  private View editProfileButtonView;

  private View upgradeAccountWrapperView;

  private View activityWrapperView;

  private View classesLayoutView;

  private View badgesWrapperView;

  private View badgesLayoutView;

  private View downloadsWrapperView;

  private View goalsWrapperView;

  private View remindersWrapperView;

  private View logoutWrapperView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired helpers throw when an id is missing, and castView when the type
    // is wrong, quoting the description string, so a layout without any of these ids fails at bind
    // time rather than later.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.profile_screen_title_text, "field 'titleText'", TextViewPlus.class);
    target.titleHelperText = Utils.findRequiredViewAsType(source, R.id.profile_screen_helper_text, "field 'titleHelperText'", TextViewPlus.class);
    // Looked up as a plain view first because it serves both a field and a click handler; castView
    // then checks that it is an ImageButton.
    view = Utils.findRequiredView(source, R.id.edit_profile_button, "field 'editProfileButton' and method 'moveToEditProfileScreen'");
    target.editProfileButton = Utils.castView(view, R.id.edit_profile_button, "field 'editProfileButton'", ImageButton.class);
    editProfileButtonView = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap does not run the
    // fragment method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToEditProfileScreen(v);
      }
    });
    target.totalClassesText = Utils.findRequiredViewAsType(source, R.id.total_classes, "field 'totalClassesText'", TextViewPlus.class);
    target.totalBadgesText = Utils.findRequiredViewAsType(source, R.id.total_badges, "field 'totalBadgesText'", TextViewPlus.class);
    target.classesLabel = Utils.findRequiredViewAsType(source, R.id.classes_label, "field 'classesLabel'", TextView.class);
    target.badgesLabel = Utils.findRequiredViewAsType(source, R.id.badges_label, "field 'badgesLabel'", TextView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_picture, "field 'profileImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upgrade_account_wrapper, "field 'upgradeAccountView' and method 'showUnlockOptions'");
    // Assigned without a cast, so the fragment field is typed as a plain View.
    target.upgradeAccountView = view;
    upgradeAccountWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showUnlockOptions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_wrapper, "method 'moveToUserProfileActivityScreen'");
    activityWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToUserProfileActivityScreen(v);
      }
    });
    // Second entry to the same screen: both the activity row and the classes block call
    // moveToUserProfileActivityScreen.
    view = Utils.findRequiredView(source, R.id.classes_relative_layout, "method 'moveToUserProfileActivityScreen'");
    classesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToUserProfileActivityScreen(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.badges_wrapper, "method 'moveToUserBadgesScreen'");
    badgesWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToUserBadgesScreen();
      }
    });
    // Likewise the badges block shares moveToUserBadgesScreen with the badges row; these two
    // handlers take no view argument.
    view = Utils.findRequiredView(source, R.id.badges_relative_layout, "method 'moveToUserBadgesScreen'");
    badgesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToUserBadgesScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.downloads_wrapper, "method 'moveToDownloadsScreen'");
    downloadsWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToDownloadsScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.goals_wrapper, "method 'goalsRowClick'");
    goalsWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goalsRowClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminders_wrapper, "method 'remindersRowClick'");
    remindersWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.remindersRowClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_wrapper, "method 'showLogoutConfirmation'");
    logoutWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLogoutConfirmation(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws instead of silently succeeding, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view hierarchy be collected while the fragment
    // instance lives on.
    target.titleText = null;
    target.titleHelperText = null;
    target.editProfileButton = null;
    target.totalClassesText = null;
    target.totalBadgesText = null;
    target.classesLabel = null;
    target.badgesLabel = null;
    target.profileImageView = null;
    target.upgradeAccountView = null;

    // Removing each listener breaks the link from the views back to the fragment through the
    // anonymous listeners, which capture target.
    editProfileButtonView.setOnClickListener(null);
    editProfileButtonView = null;
    upgradeAccountWrapperView.setOnClickListener(null);
    upgradeAccountWrapperView = null;
    activityWrapperView.setOnClickListener(null);
    activityWrapperView = null;
    classesLayoutView.setOnClickListener(null);
    classesLayoutView = null;
    badgesWrapperView.setOnClickListener(null);
    badgesWrapperView = null;
    badgesLayoutView.setOnClickListener(null);
    badgesLayoutView = null;
    downloadsWrapperView.setOnClickListener(null);
    downloadsWrapperView = null;
    goalsWrapperView.setOnClickListener(null);
    goalsWrapperView = null;
    remindersWrapperView.setOnClickListener(null);
    remindersWrapperView = null;
    logoutWrapperView.setOnClickListener(null);
    logoutWrapperView = null;
  }
}
