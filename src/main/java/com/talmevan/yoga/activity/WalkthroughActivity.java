/*
 * Decides at launch which of three paths to take. It blocks the app behind an update dialog when
 * remote config demands a newer build, forwards a signed-in user to the home screen, or else shows
 * the walkthrough pager with login and new-user buttons. The account callbacks then place the
 * login, new-user, signup and forgot-password fragments over the content area, each pushed onto
 * the back stack so Back returns to the previous screen. onLoggedIn is where both the
 * already-signed-in case and the callbacks lead.
 */
package com.talmevan.yoga.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.eternalkarma.viewpagerindicatorlib.CirclePageIndicator;
import com.talmevan.yoga.R;
import com.talmevan.yoga.adapter.WalkthroughPagerAdapter;
import com.talmevan.yoga.callbacks.AccountCallbacks;
import com.talmevan.yoga.model.user.UserAccount;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.firebase.RemoteConfigManager;
import com.talmevan.yoga.fragment.dialog.ForgotPasswordDialog;
import com.talmevan.yoga.fragment.dialog.LoginDialogFragment;
import com.talmevan.yoga.fragment.dialog.NewUserDialog;
import com.talmevan.yoga.fragment.dialog.SignUpFragment;
import com.talmevan.yoga.utils.DialogHelper;
import com.calvora.analytics.AnalyticsTracker;

import timber.log.Timber;

/**
 * Entry screen. It stops outdated builds, sends a signed-in user home, and otherwise shows the
 * walkthrough. It also hosts the login, signup and forgot-password screens through the account
 * callbacks.
 */
public class WalkthroughActivity extends BaseActivity implements AccountCallbacks {

  /**
   * Set only on the walkthrough path; it stays null when the update dialog or the signed-in
   * shortcut is taken.
   */
  ViewPager pager;
  /**
   * Assigned only after the update check passes.
   */
  private UserSession session;

  /**
   * Only logs the request code; nothing here reacts to the result itself.
   */
  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    Timber.i("On activity result called with request code - %d", requestCode);
  }

  @Override
  public String getTitleText() {
    return "";
  }

  @Override
  public String getScreenName() {
    return "Walkthrough Screen";
  }

  @Override
  public boolean shouldAnimate() {
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    handleActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null instead of the saved state means nothing, including previously shown fragments,
    // is restored on recreation, so the screen starts again from its launch decision.
    super.onCreate(null);
    DialogHelper.isPlayServicesAvailable(this);

    RemoteConfigManager.getInstance().fetchRemoteConfig();

    // A required version above this build's code blocks the app: 95 shows the dialog, while 94 or
    // lower continues.
    int forceUpdateBundleVersion = RemoteConfigManager.getInstance().getForceUpgradeVersion();
    // 94 is the version code of this build
    if (forceUpdateBundleVersion > 94) {
      // The walkthrough layout only serves as a backdrop behind the dialog; its pager and buttons
      // are not wired on this path.
      setContentView(R.layout.activity_walkthrough);

      // The null button handler and the non-cancelable setting mean that neither Back nor an
      // outside tap can close the dialog.
      AlertDialog promptDialog = new AlertDialog.Builder(this).setTitle(R.string.please_update)
          .setMessage(getResources().getString(R.string.hard_upgrade_dialog_message))
          .setPositiveButton(R.string.update_now, null)
          .setCancelable(false)
          .create();

      promptDialog.setOnShowListener(new DialogInterface.OnShowListener() {
        @Override public void onShow(DialogInterface dialog) {

          AlertDialog alertDialog = (AlertDialog) dialog;
          Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

          // Replacing the button's click listener after the dialog is shown bypasses the default
          // dismissal, so tapping the button opens the store but leaves the dialog in place.
          btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              AnalyticsTracker.logAppSuccess("AppForceUpdate", "From Build - 94");
              DialogHelper.openPlayStore(WalkthroughActivity.this);
            }
          });
        }
      });

      promptDialog.show();
      // Returning here skips the sign-in handling entirely.
      return;
    }

    session = appComponent.getUserSession();
    UserAccount user = session.getAccount();
    if (user != null) {
      Timber.i("User is already signed into Firebase. Take her to home screen.");
      // Analytics is tied to the user's id before leaving for the home screen.
      AnalyticsTracker.setUser(user.getUid());
      onLoggedIn();
    } else {
      Timber.i("TYUser is not signed in. Show her the walkthrough!");
      setContentView(R.layout.activity_walkthrough);

      pager = (ViewPager) findViewById(R.id.walkthroughPager);
      pager.setAdapter(new WalkthroughPagerAdapter(getSupportFragmentManager()));

      CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.circleIndicator);
      indicator.setViewPager(pager);
      Button showLoginForm = (Button) findViewById(R.id.showLoginForm);
      showLoginForm.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          showLogin();
        }
      });
      Button newUserButton = (Button) findViewById(R.id.newUserButton);
      newUserButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          showNewUserFlow();
        }
      });
    }
  }

  public void showNewUserFlow() {
    Timber.d("Showing new user flow to the user");
    NewUserDialog dialogFragment = new NewUserDialog();
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.setCustomAnimations(R.anim.slide_from_bottom_enter, R.anim.slide_to_bottom_exit,
        R.anim.slide_from_bottom_enter, R.anim.slide_to_bottom_exit);
    // Added on top of the walkthrough rather than replacing it, so Back pops the new-user screen
    // and shows the walkthrough again.
    fragmentTransaction.add(android.R.id.content, dialogFragment).addToBackStack("showNewUser").commit();
  }

  @Override public void showLogin() {
    Timber.d("Showing login screen to the user");
    LoginDialogFragment fragment = LoginDialogFragment.newInstance();
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.setCustomAnimations(R.anim.slide_from_bottom_enter, R.anim.slide_to_bottom_exit,
        R.anim.slide_from_bottom_enter, R.anim.slide_to_bottom_exit);
    // Like the new-user flow, login is added over the walkthrough and popped with Back.
    fragmentTransaction.add(android.R.id.content, fragment).addToBackStack("showLogin").commit();
  }

  @Override public void showSignUp() {
    Timber.d("moving user to sign up screen");
    SignUpFragment fragment = SignUpFragment.newInstance(1, false);
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.setCustomAnimations(R.anim.slide_from_right_enter, R.anim.slide_to_left_exit,
        R.anim.slide_from_left_enter, R.anim.slide_to_right_exit);
    // Replace removes the fragments currently in the content area, such as the login screen, and
    // Back brings them back through the back stack entry.
    fragmentTransaction.replace(android.R.id.content, fragment).addToBackStack("showSignup").commit();
  }

  @Override public void showForgotPassword() {
    Timber.d("moving user to forgot password screen");
    ForgotPasswordDialog fragment = ForgotPasswordDialog.newInstance();
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.setCustomAnimations(R.anim.slide_from_right_enter, R.anim.slide_to_left_exit,
        R.anim.slide_from_left_enter, R.anim.slide_to_right_exit);
    // Uses the same replace-and-back-stack pattern and slide animations as signup.
    fragmentTransaction.replace(android.R.id.content, fragment).addToBackStack("showForgotPassword").commit();
  }

  @Override public void onLoggedIn() {
    Timber.d("Moving user to home screen");
    Intent homeIntent = new Intent(this, HomeActivity.class);
    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(homeIntent);
    // finish() removes this screen, so Back from the home screen does not return to the
    // walkthrough.
    finish();
  }
}
