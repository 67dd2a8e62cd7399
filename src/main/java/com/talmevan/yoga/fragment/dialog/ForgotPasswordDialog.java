/*
 * Lets the user ask for a password reset email. onCreateView gets a StorageHelper and a
 * UserSession from the application's component, then binds the email field and reset button. The
 * button and the keyboard's Done action both call resetPassword. resetPassword stops with a
 * message on an empty email or no network. Otherwise it shows progress and subscribes to the
 * UserSession's Single on the main thread, and reports success or failure through the base class's
 * message area. The subscription is registered with addSubscription, so it is dropped when the
 * view is destroyed.
 */
package com.talmevan.yoga.fragment.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.utils.StorageHelper;
import com.talmevan.yoga.utils.StringUtils;
import com.calvora.analytics.AnalyticsTracker;
import timber.log.Timber;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ForgotPasswordDialog extends BaseDialog {

    EditText emailField;
    Button resetButton;
    private UserSession authService;
    StorageHelper networkUtils;

    public ForgotPasswordDialog(){
        super();
    }

    /**
     * Defaults to type 1, so BaseDialog shows the back button instead of the close button.
     */
    public static ForgotPasswordDialog newInstance(){
        return newInstance(1);
    }

    /**
     * The type is stored in the fragment's arguments so it is still there when the fragment is
     * recreated.
     */
    public static ForgotPasswordDialog newInstance(int type){
        ForgotPasswordDialog dialog = new ForgotPasswordDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("type",type);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Function to validate email.
     * @return valid true if the email is not empty.
     */
    public boolean validateEmail(String email){
        // Returns true only when StringUtils.isEmpty reports the email as not empty; there is no
        // format check here.
        boolean valid = false;
        if(StringUtils.isEmpty(email)){
            Timber.d("User entered empty credentials for login.");
        }else{
            valid = true;
        }
        return valid;
    }



    /**
     * Validates the entered email and requests a password reset.
     * */
    public void resetPassword() {
        // Clears any earlier message first, so only the outcome of this attempt is shown.
        hideMessage();

            String email = emailField.getText().toString();
            if (!validateEmail(email)) {
                showMessage(getString(R.string.invalid_email_title), getString(R.string.invalid_email_message));
                return;
            }

            // Show error when network is unavailable
            if (!networkUtils.isNetworkAvailable()) {
                Timber.i("Network unavailable. Inform the user");
                showMessage(getString(R.string.network_unavailable_title), getString(R.string.network_unavailable_message));
                return;
            }

            // Progress is shown only once both checks pass; the success and the failure callbacks
            // each hide it again.
            showProgress();
            // Trimmed only after validation, so the trimmed value is what gets sent.
            email = email.trim();
            Single<Void> observable = authService.sendPasswordResetEmail(email);
            addSubscription(
                    observable.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    hideProgress();
                                    showMessage(getString(R.string.password_reset_success_title), getString(R.string.password_reset_success_message));
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    hideProgress();
                                    AnalyticsTracker.logException(throwable, "PasswordResetFailure");
                                    // The failure body is the throwable's own message, which may
                                    // be null.
                                    showMessage(getString(R.string.password_reset_failure_title), throwable.getMessage());
                                }
                            })
            );
        }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    public String getScreenName() {
        return "ForgotPasswordScreen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Requires the host activity's application to be a CalvoRaApplication.
        AppComponent appComponent = ((CalvoRaApplication)getActivity().getApplication()).getAppComponent();

        // Both services are set here, so resetPassword can only run after onCreateView.
        networkUtils = appComponent.getStorageHelper();
        authService =  appComponent.getUserSession();

        emailField =  (EditText) root.findViewById(R.id.userEmail);
        // The layout must contain both views, because listeners are set on them without null
        // checks.
        resetButton =  (Button) root.findViewById(R.id.forgotPasswordReset);

        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Timber.d("TYUser clicked on login button.");
                resetPassword();
            }
        });

        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    Timber.d("user clicked on done button, reset her password!");
                    resetPassword();
                }
                // Returning false lets the editor's default handling of the action continue as
                // well.
                return false;
            }
        });
        return root;
    }

    }
