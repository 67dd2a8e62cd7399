package com.talmevan.yoga.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.s;
import android.support.v4.view.ViewPager;
import android.support.v7.app.b;
import android.view.View;
import android.widget.Button;

import com.eternalkarma.viewpagerindicatorlib.CirclePageIndicator;
import com.talmevan.yoga.R;
import com.talmevan.yoga.adapter.WalkthroughPagerAdapter;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.callbacks.LifecycleCallbacks;
import com.talmevan.yoga.data.account.AppUser;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.firebase.RemoteConfigManager;
import com.talmevan.yoga.fragment.dialog.ForgotPasswordDialog;
import com.talmevan.yoga.fragment.dialog.LoginDialogFragment;
import com.talmevan.yoga.fragment.dialog.NewUserDialog;
import com.talmevan.yoga.fragment.dialog.SignUpFragment;
import com.talmevan.yoga.utils.DialogHelper;
import com.calvora.analytics.AnalyticsTracker;

/**
 * Entry screen. It stops outdated builds, sends a signed-in user home, and otherwise shows the
 * walkthrough. It also hosts the login, signup and forgot-password screens through the lifecycle
 * callbacks.
 */
public class WalkthroughActivity extends BaseActivity implements LifecycleCallbacks {

  ViewPager pager;
  private UserSession session;

  /**
   * Only logs the request code; results are not otherwise acted on.
   */
  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    a.a.a_2.c("On activity result called with request code - %d", requestCode);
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
    // Passing null discards saved state, so fragments from an earlier instance are not restored
    // and the flow starts again.
    super.onCreate(null);
    DialogHelper.isPlayServicesAvailable(this);

    RemoteConfigManager.getInstance().fetchRemoteConfig();

    int forceUpdateBundleVersion = RemoteConfigManager.getInstance().getForceUpgradeVersion();
    // 94 is the version code of this build
    if (forceUpdateBundleVersion > 94) {
      setContentView(R.layout.activity_walkthrough);

      b promptDialog = new b.a_2(this).a(R.string.please_update)
          .b(getResources().getString(R.string.hard_upgrade_dialog_message))
          .a(R.string.update_now, null)
          .a(false)
          .b();

      // The positive button's handler is attached once the dialog shows. It only logs and opens
      // the store, and nothing here closes the prompt.
      promptDialog.setOnShowListener(new DialogInterface.OnShowListener() {
        @Override public void onShow(DialogInterface dialog) {

          b alertDialog = (b) dialog;
          Button btnPositive = alertDialog.a(DialogInterface.BUTTON_POSITIVE);

          btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              // The label repeats the build number from the check above, so both must change
              // together.
              AnalyticsTracker.logAppSuccess("AppForceUpdate", "From Build - 94");
              DialogHelper.openPlayStore(WalkthroughActivity.this);
            }
          });
        }
      });

      promptDialog.show();
      // Returning here skips the session check, so an outdated build never reaches home or the
      // walkthrough.
      return;
    }

    session = ((CalvoRaApplication) getApplication()).getAppComponent().getUserSession();
    AppUser user = session.getSettings();
    // A stored user goes straight home. No layout is set, and the analytics user id is set first.
    if (user != null) {
      a.a.a_2.c("User is already signed into Firebase. Take her to home screen.");
      AnalyticsTracker.setUser(user.getUid());
      onReleased();
    } else {
      a.a.a_2.c("TYUser is not signed in. Show her the walkthrough!");
      setContentView(R.layout.activity_walkthrough);

      pager = (ViewPager) findViewById(R.id.walkthroughPager);
      pager.setAdapter(new WalkthroughPagerAdapter(getSupportFragmentManager()));

      CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.circleIndicator);
      indicator.setViewPager(pager);
      Button showLoginForm = (Button) findViewById(R.id.showLoginForm);
      showLoginForm.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onInitialized();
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
    a.a.a_2.b("Showing new user flow to the user");
    NewUserDialog dialogFragment = new NewUserDialog();
    // Login and new-user screens slide in from the bottom over android.R.id.content. Signup and
    // forgot password use the horizontal slide animations.
    s fragmentTransaction = getSupportFragmentManager().a();
    fragmentTransaction.a(R.anim.slide_from_bottom_enter, R.anim.slide_to_bottom_exit,
        R.anim.slide_from_bottom_enter, R.anim.slide_to_bottom_exit);
    fragmentTransaction.a(android.R.id.content, dialogFragment).a("showNewUser").c();
  }

  @Override public void onInitialized() {
    a.a.a_2.b("Showing login screen to the user");
    LoginDialogFragment fragment = LoginDialogFragment.newInstance();
    s fragmentTransaction = getSupportFragmentManager().a();
    fragmentTransaction.a(R.anim.slide_from_bottom_enter, R.anim.slide_to_bottom_exit,
        R.anim.slide_from_bottom_enter, R.anim.slide_to_bottom_exit);
    fragmentTransaction.a(android.R.id.content, fragment).a("showLogin").c();
  }

  @Override public void onStarted() {
    a.a.a_2.b("moving user to sign up screen");
    SignUpFragment fragment = SignUpFragment.newInstance(1, false);
    s fragmentTransaction = getSupportFragmentManager().a();
    fragmentTransaction.a(R.anim.slide_from_right_enter, R.anim.slide_to_left_exit,
        R.anim.slide_from_left_enter, R.anim.slide_to_right_exit);
    fragmentTransaction.b(android.R.id.content, fragment).a("showSignup").c();
  }

  @Override public void onStopped() {
    a.a.a_2.b("moving user to forgot password screen");
    ForgotPasswordDialog fragment = ForgotPasswordDialog.newInstance();
    s fragmentTransaction = getSupportFragmentManager().a();
    fragmentTransaction.a(R.anim.slide_from_right_enter, R.anim.slide_to_left_exit,
        R.anim.slide_from_left_enter, R.anim.slide_to_right_exit);
    fragmentTransaction.b(android.R.id.content, fragment).a("showForgotPassword").c();
  }

  @Override public void onReleased() {
    a.a.a_2.b("Moving user to home screen");
    Intent homeIntent = new Intent(this, HomeActivity.class);
    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(homeIntent);
    // Finishing removes this screen, so it is not kept behind the home screen.
    finish();
  }
}
