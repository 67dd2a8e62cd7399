/*
 * Creates an account in one of three ways, all through the UserSession from the application's
 * AppComponent: email and password registration, Facebook sign-in, or an anonymous session.
 * onCreateView reads forceSignup from the arguments. When forced, it retitles the dialog and
 * offers a link to the login screen; otherwise it offers a skip link that starts the anonymous
 * sign-in. Each path shows progress and subscribes on the main thread through addSubscription. On
 * success it logs a SignUp event and calls onLoggedIn on the host cast to AccountCallbacks; on
 * failure it shows a message.
 */
package com.talmevan.yoga.fragment.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.talmevan.yoga.R;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.callbacks.AccountCallbacks;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.utils.StorageHelper;
import com.talmevan.yoga.view.TextViewPlus;
import com.calvora.analytics.AnalyticsTracker;
import com.talmevan.yoga.utils.StringUtils;
import timber.log.Timber;

import java.util.concurrent.TimeoutException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SignUpFragment extends BaseDialog {

    /**
     * Created in onCreateView and fed by onActivityResult so that the Facebook result reaches the
     * callback registered there.
     */
    private CallbackManager callbackManager;

    /**
     * These seven fields are package-private so that SignUpFragment_ViewBinding can assign them
     * during ButterKnife.bind.
     */
    @BindView(R.id.existing_user)
    TextViewPlus existingUser;

    @BindView(R.id.userSignupEmail)
    EditText signUpEmail;

    @BindView(R.id.userSignupPassword)
    EditText signUpPassword;

    @BindView(R.id.skipSignup)
    TextView skipSignup;

    @BindView(R.id.registerButton)
    Button registerButton;

    @BindView(R.id.facebookSignup)
    LoginButton facebookLoginButton;

    @BindView(R.id.termsAndConditionsLink)
    TextView termsAndConditionsLink;

    /**
     * Only isNetworkAvailable is used, to gate register and signInAnonymously.
     */
    StorageHelper networkUtils;

    /**
     * Assigned in onCreateView and used by every sign-up path, so none of them may run before the
     * view is created.
     */
    private UserSession authRepository;
    //When set, the user has to sign up and cannot skip it.
    boolean forceSignup = false;


    /**
     * The arguments are the only source of forceSignup, since onCreateView reads it back from
     * them. onCreateView calls getArguments without a null check, so the fragment must be built
     * through this factory. Like in the login dialog, type is stored but not read in this class.
     */
    public static SignUpFragment newInstance(int type, boolean forceSignup) {
        SignUpFragment f = new SignUpFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("forceSignup", forceSignup);
        f.setArguments(args);
        return f;
    }


    /**
     * Follows the same order as login (validate, check the network, request), but with the
     * stricter validateCredentials below, so malformed input is rejected before any request.
     */
    public void register() {
        hideMessage();
        final String email = signUpEmail.getText().toString();
        String enteredPassword = signUpPassword.getText().toString();

        if (!validateCredentials(email, enteredPassword)) {
            //Invalid credentials.
            showMessage(getString(R.string.invalid_email_password_title), getString(R.string.invalid_email_password_message));
            return;
        }

        if (!networkUtils.isNetworkAvailable()) {
            Timber.w("Network unavailable. Inform the user");
            showMessage(getString(R.string.network_unavailable_title), getString(R.string.network_unavailable_message));
            return;
        }

        showProgress();
        // Only the email is trimmed, and only after validation; the password is sent exactly as
        // entered.
        String emailTrimmed = email.trim();
        addSubscription(authRepository.register(emailTrimmed, enteredPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean signedIn) {
                        hideProgress();
                        // Email registration logs its success as SignUp with 2; Facebook uses 1
                        // and the anonymous path uses 3.
                        AnalyticsTracker.logSuccessEvent("SignUp", 2);
                        ((AccountCallbacks) getActivity()).onLoggedIn();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Sign up failed.");
                        String errorMsg;
                        // A collision error gets fixed text and is not sent to analytics. Timeouts
                        // use the signup_failure_message resource, and both timeouts and other
                        // errors are logged as signUpFailure.
                        if (throwable instanceof FirebaseAuthUserCollisionException) {
                            errorMsg = "User already exists. Login instead.";
                        } else if (throwable instanceof TimeoutException) {
                            AnalyticsTracker.logException(throwable, "signUpFailure");
                            errorMsg = getString(R.string.signup_failure_message);
                        } else {
                            AnalyticsTracker.logException(throwable, "signUpFailure");
                            errorMsg = throwable.getMessage();
                        }
                        hideProgress();
                        showMessage(getString(R.string.signup_failure_title), errorMsg);
                    }
                }));
    }

    /**
     * Needs no credentials, so there is no validation. The network check comes before hideMessage
     * here, the reverse of register's order.
     */
    public void signInAnonymously() {
        if (!networkUtils.isNetworkAvailable()) {
            Timber.w("Network unavailable. Inform the user");
            showMessage(getString(R.string.network_unavailable_title), getString(R.string.network_unavailable_message));
            return;
        }
        hideMessage();
        showProgress();
        addSubscription(authRepository.signInAnonymously()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean signedIn) {
                        hideProgress();
                        AnalyticsTracker.logSuccessEvent("SignUp", 3);
                        ((AccountCallbacks) getActivity()).onLoggedIn();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Sign in Anonymous failed.");
                        String errorMsg;
                        // Failures here are recorded through logAppError with the message
                        // text, not through logException.
                        AnalyticsTracker.logAppError("signUpFailureAnon", throwable.getMessage());
                        // Every failure shows the exception's own message, which Java allows to be
                        // null, and no exception type is treated specially.
                        errorMsg = throwable.getMessage();
                        hideProgress();
                        showMessage(getString(R.string.signup_failure_title), errorMsg);
                    }
                }));
    }

    /**
     * Stricter than the login check: after the emptiness test, the email must pass
     * StringUtils.isValidEmail and the password StringUtils.isValidPassword. The first failing
     * check returns false, and register answers every failure with the same invalid_email_password
     * message. It runs on the untrimmed email.
     */
    public boolean validateCredentials(String email, String password) {

        if (StringUtils.isEmpty(email) || StringUtils.isEmpty(password)) {
            Timber.i("TYUser entered empty credentials for signup.");
            return false;
        }

        if (!StringUtils.isValidEmail(email)) {
            Timber.i("TYUser entered an invalid email for signup.");
            return false;
        }

        if (!StringUtils.isValidPassword(password)) {
            // A rejected password is not logged, unlike the two checks above.
            return false;
        }
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_signup;
    }

    @Override
    public String getScreenName() {
        return "SignUpScreen";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onStart and onStop only delegate to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        AppComponent appComponent = ((CalvoRaApplication) getActivity().getApplication()).getAppComponent();
        authRepository = appComponent.getUserSession();
        networkUtils = appComponent.getStorageHelper();

        // forceSignup is set here before binding. Both branches below that depend on it, the title
        // and the link visibility, read this value.
        Bundle args = getArguments();
        forceSignup = args.getBoolean("forceSignup");

        ButterKnife.bind(this, view);

        // The dialogTitle view is found directly rather than bound, and is changed only when
        // sign-up is forced.
        if (forceSignup) {
            TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
            dialogTitle.setText(getString(R.string.sign_up_continue));
        }

        //Login through facebook.
        facebookLoginButton.setReadPermissions("email");
        // setFragment sends the Facebook result to this fragment's onActivityResult, which passes
        // it on to callbackManager.
        facebookLoginButton.setFragment(this);
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                showProgress();

                addSubscription(authRepository.signInWithFacebook(loginResult.getAccessToken().getToken())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean signedIn) {
                                hideProgress();
                                AnalyticsTracker.logSuccessEvent("SignUp", 1);
                                ((AccountCallbacks) getActivity()).onLoggedIn();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Timber.e(throwable, "Sign up facebook failed.");
                                String errorMsg;
                                // Maps errors like the login dialog's Facebook handler does,
                                // except that timeouts use the sign-up message and the sign-up
                                // title.
                                if (throwable instanceof FirebaseAuthUserCollisionException) {
                                    errorMsg = "User already exists. Login through email/password.";
                                } else if (throwable instanceof TimeoutException) {
                                    AnalyticsTracker.logException(throwable, "signUpFacebookFailure");
                                    errorMsg = getString(R.string.signup_failure_message);
                                } else {
                                    AnalyticsTracker.logException(throwable, "signUpFailureFacebook");
                                    errorMsg = throwable.getMessage();
                                }
                                hideProgress();
                                showMessage(getString(R.string.signup_failure_title), errorMsg);
                            }
                        }));
            }

            @Override
            public void onCancel() {
                Timber.d("User cancelled facebook login.");
            }

            @Override
            public void onError(FacebookException error) {
                // Facebook SDK errors are logged under facebookLoginSignupPage but no message is
                // shown, and progress is never shown on this path.
                AnalyticsTracker.logException(error, "facebookLoginSignupPage");
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("TYUser clicked on register button.");
                register();
            }
        });

        signUpPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Timber.i("user clicked on done button, sign him up!");
                    register();
                }
                // Returning false leaves the Done action unconsumed, so the default IME handling
                // still runs after register starts.
                return false;
            }
        });

        termsAndConditionsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open terms conditions URL.
                Uri uri = Uri.parse("https://app-docs.example/terms.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no activity can handle ACTION_VIEW for the link, the exception is caught and
                // logged as NoBrowserError, and the tap has no visible effect.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AnalyticsTracker.logAppError("NoBrowserError", "SignUpFragment - TYUser is unable to get to terms and conditions page. Does not have browser in phone.");
                }
            }
        });
        // Exactly one of existingUser and skipSignup is shown, and only that one gets a click
        // listener. INVISIBLE keeps the hidden view's space in the layout.
        if (forceSignup) {
            existingUser.setVisibility(View.VISIBLE);
            skipSignup.setVisibility(View.INVISIBLE);
            // The host is cast to AccountCallbacks without an instanceof check before showLogin is
            // called.
            existingUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AccountCallbacks) getActivity()).showLogin();
                }
            });
        } else {
            skipSignup.setVisibility(View.VISIBLE);
            existingUser.setVisibility(View.INVISIBLE);
            // Skipping is only possible when sign-up is not forced, and it leads to
            // signInAnonymously rather than closing the dialog.
            skipSignup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.i("User clicked on skip sign up. Create anonymous user.");
                    signInAnonymously();
                }
            });
        }
        return view;
    }
}
