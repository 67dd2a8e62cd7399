/*
 * Signs the user in either with an email and password or with a Facebook access token, both
 * through the UserSession taken from the application's AppComponent. onCreateView does all the
 * setup: it fetches the dependencies, binds the views with ButterKnife, registers a Facebook
 * callback on a new CallbackManager, and attaches the click and editor listeners. Each sign-in
 * path shows progress and runs its request through addSubscription, with results delivered on the
 * main thread. A failure is turned into a title and message for showMessage. The Facebook result
 * reaches its callback only through onActivityResult, so onCreateView must have run before any
 * activity result arrives.
 */
package com.talmevan.yoga.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.talmevan.yoga.R;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.callbacks.AccountCallbacks;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.analytics.AnalyticsTracker;
import com.talmevan.yoga.utils.StringUtils;
import timber.log.Timber;

import java.util.concurrent.TimeoutException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Login dialog with email/password and Facebook sign-in. Success is reported to the host activity
 * through AccountCallbacks.onLoggedIn, so the host must implement that interface or the cast
 * throws.
 */
public class LoginDialogFragment extends BaseDialog {

    /**
     * Created in onCreateView and fed by onActivityResult; it passes the Facebook login result to
     * the callback registered on facebookLoginButton.
     */
    private CallbackManager callbackManager;
    /**
     * Assigned in onCreateView. Both login and the Facebook success handler call it, so neither
     * may run before the view exists.
     */
    private UserSession authRepository;

    /**
     * Only its isNetworkAvailable check is used here, as a gate in login before any request is
     * made.
     */
    StorageHelper networkUtils;

    /**
     * These five fields are package-private so that LoginDialogFragment_ViewBinding can assign
     * them when ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.userLoginEmail)
    EditText loginEmail;

    @BindView(R.id.userLoginPassword)
    EditText loginPassword;

    @BindView(R.id.loginButton)
    Button loginButton;

    @BindView(R.id.facebookLogin)
    LoginButton facebookLoginButton;

    @BindView(R.id.forgotPassword)
    TextView forgotPassword;

    /**
     * Delegates with type 0, so it builds the same argument bundle as newInstance(0).
     */
    public static LoginDialogFragment newInstance() {
        return newInstance(0);
    }

    /**
     * Stores type under the key "type" in the arguments; this class itself never reads it back.
     */
    public static LoginDialogFragment newInstance(int type) {
        LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        loginDialogFragment.setArguments(args);
        return loginDialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public String getScreenName() {
        return "LoginScreen";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the result of the Facebook login screen would never reach the
        // FacebookCallback registered in onCreateView.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs its steps in order: clear the old message, validate, check the network, then send the
     * request. Each early exit shows a message and returns before showProgress, so no progress
     * indicator is left on screen.
     */
    public void login() {
        hideMessage();
        final String email = loginEmail.getText().toString();
        final String password = loginPassword.getText().toString();

        if (!validateCredentials(email, password)) {
            showMessage(getString(R.string.invalid_email_password_title), getString(R.string.invalid_email_password_message));
            return;
        }

        if (!networkUtils.isNetworkAvailable()) {
            Timber.w("Network unavailable. Inform the user");
            showMessage(getString(R.string.network_unavailable_title), getString(R.string.network_unavailable_message));
            return;
        }
        String emailTrimmed = email.trim();
        showProgress();
        // observeOn moves both callbacks onto the main thread so they can touch views. The
        // subscription is handed to addSubscription rather than kept here.
        addSubscription(authRepository.signIn(emailTrimmed, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean signedIn) {
                        // The emitted Boolean is ignored, so any emission counts as a successful
                        // sign-in and is reported to the host activity.
                        hideProgress();
                        ((AccountCallbacks) getActivity()).onLoggedIn();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "LoginException");
                        String errorMsg;
                        // The exception types are checked in this order. User-not-found and
                        // invalid-credential errors get fixed text and are not sent to
                        // AnalyticsTracker, while timeouts and every other error are logged as
                        // loginFailure.
                        if (throwable instanceof FirebaseAuthInvalidUserException) {
                            errorMsg = "User does not exist. Please check your email/password again.";
                        } else if (throwable instanceof TimeoutException) {
                            AnalyticsTracker.logException(throwable, "loginFailure");
                            errorMsg = getString(R.string.login_failure_message);
                        } else if (throwable instanceof FirebaseAuthInvalidCredentialsException) {
                            errorMsg = "Invalid credentials. Please check your password or login with facebook.";
                        } else {
                            AnalyticsTracker.logException(throwable, "loginFailure");
                            // Falls back to the exception's own message, which Java allows to be
                            // null.
                            errorMsg = throwable.getMessage();
                        }
                        // Both handlers hide the progress indicator before showing anything, so it
                        // never stays up after a result.
                        hideProgress();
                        showMessage(getString(R.string.login_failure_title), errorMsg);
                    }
                }));
    }

    /**
     * Rejects only an empty email or password. Unlike SignUpFragment, it does not check the email
     * format or any password rules.
     */
    private boolean validateCredentials(String email, String password) {
        if (StringUtils.isEmpty(email) || StringUtils.isEmpty(password)) {
            Timber.i("User entered empty credentials for login.");
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The AppComponent is reached by casting the activity's application to CalvoRaApplication,
        // so this runs only once the fragment is attached to an activity.
        AppComponent appComponent = ((CalvoRaApplication) getActivity().getApplication()).getAppComponent();
        networkUtils = appComponent.getStorageHelper();
        authRepository = appComponent.getUserSession();

        // Binding must follow the view's creation and come before every use of the bound fields
        // below.
        ButterKnife.bind(this, view);

        // Only the email read permission is requested. setFragment sends the Facebook login result
        // to this fragment's onActivityResult.
        facebookLoginButton.setReadPermissions("email");
        facebookLoginButton.setFragment(this);
        // A new CallbackManager is created each time the view is created, replacing any earlier
        // one.
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Progress is shown only once Facebook itself has succeeded; cancel and error
                // below never show it, so they need not hide it.
                showProgress();

                // A successful Facebook login is finished through signInWithFacebook. Its emitted
                // Boolean is not inspected, so any emission counts as signed in.
                addSubscription(authRepository.signInWithFacebook(loginResult.getAccessToken().getToken())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean signedIn) {
                                hideProgress();
                                ((AccountCallbacks) getActivity()).onLoggedIn();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Timber.e(throwable, "Login facebook failed.");
                                String errorMsg;
                                // A collision error gets fixed text pointing to email/password
                                // login and is not logged to AnalyticsTracker. Timeouts and other
                                // errors are logged under two different keys.
                                if (throwable instanceof FirebaseAuthUserCollisionException) {
                                    errorMsg = "User already exists. Login through email/password.";
                                } else if (throwable instanceof TimeoutException) {
                                    AnalyticsTracker.logException(throwable, "signUpFacebookFailure");
                                    errorMsg = getString(R.string.login_failure_message);
                                } else {
                                    AnalyticsTracker.logException(throwable, "signUpFailureFacebook");
                                    errorMsg = throwable.getMessage();
                                }
                                hideProgress();
                                showMessage(getString(R.string.login_failure_title), errorMsg);
                            }
                        }));
            }

            @Override
            public void onCancel() {
                // Cancelling only writes a debug log; the user sees no message.
                Timber.d("User cancelled facebook login.");
            }

            @Override
            public void onError(FacebookException error) {
                // Facebook SDK errors are logged but no message is shown to the user.
                AnalyticsTracker.logException(error, "facebookLoginSignupPage");
            }
        });

        // The login button and the keyboard's Done action both lead to the same login method.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        loginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                // Returning false leaves the event unconsumed, so the default IME handling still
                // runs after login has been started.
                return false;
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the sign-in callbacks, this cast is guarded by instanceof, so a host
                // without AccountCallbacks just ignores the tap.
                if (getActivity() instanceof AccountCallbacks) {
                    ((AccountCallbacks) getActivity()).showForgotPassword();
                }
            }
        });

        // The close button is looked up directly instead of through a bound field. It clears focus
        // from whichever text field has it and hides the keyboard, then pops the activity's
        // fragment back stack.
        view.findViewById(R.id.closeDialogButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginEmail != null && loginEmail.isFocused()) {
                    loginEmail.clearFocus();
                    InputMethodManager kb = (InputMethodManager) loginEmail.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    kb.hideSoftInputFromWindow(loginEmail.getWindowToken(), 0);
                }
                if (loginPassword != null && loginPassword.isFocused()) {
                    loginPassword.clearFocus();
                    InputMethodManager kb = (InputMethodManager) loginEmail.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    kb.hideSoftInputFromWindow(loginEmail.getWindowToken(), 0);
                }
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return view;
    }
}
