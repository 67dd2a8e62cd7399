/*
 * Base dialog fragment that builds its view from the layout a subclass returns in getLayoutId and
 * picks up an optional loading indicator and message container from it. It also wires the close or
 * back button according to the "type" argument, and tracks RxJava subscriptions in two groups.
 * Subclasses call super.onCreateView first so these fields are set before they use showProgress,
 * showMessage or the navigator. One subscription group is dropped in onDestroyView and the other
 * in onPause. Each onStart logs a screen view under getScreenName unless shouldLogScreen is
 * overridden to return false.
 */
package com.talmevan.yoga.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.BaseActivity;
import com.talmevan.yoga.navigation.FragmentNavigator;
import com.talmevan.yoga.progressWheel.ProgressWheel;
import com.calvora.analytics.AnalyticsTracker;
import timber.log.Timber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Null when the layout has no view with that id; every method that uses these fields checks
     * for null first.
     */
    ProgressWheel progressWheel;
    FrameLayout messageContainer;
    protected FragmentNavigator navigator;
    /**
     * Cleared in onDestroyView; clear() unsubscribes everything held but leaves the composite
     * usable for the next view.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Cleared in onPause, for work that should stop as soon as the dialog is no longer in the
     * foreground.
     */
    private CompositeSubscription pauseSubscriptions = new CompositeSubscription();

    public BaseDialog(){
        super();
    }

    /**
     * The message layout is inflated only on the first call and then reused, so repeated calls
     * just replace the title and text.
     */
    public void showMessage(String title, String message){
        if(messageContainer != null){
            Timber.d("Showing message to user - %s",message);
            View messageView = messageContainer.findViewById(R.id.message_root_view);
            if(messageView == null){
                Timber.d("Message child view does not exist yet. Inflating it from the layout.");
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a root given, inflate attaches the layout to messageContainer and returns
                // the container itself, so the lookups below still find the title and text views
                // inside it.
                messageView = inflater.inflate(R.layout.layout_message, messageContainer);
            }
            ((TextView)messageView.findViewById(R.id.message_title)).setText(title);
            ((TextView)messageView.findViewById(R.id.message_text)).setText(message);
            messageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Held until onDestroyView, so work registered here can finish while the dialog is paused.
     */
    public void addSubscription(Subscription subscription){
        subscriptions.add(subscription);
    }

    public void addPauseSubscription(Subscription subscription){
        pauseSubscriptions.add(subscription);
    }

    public abstract int getLayoutId();

    public abstract String getScreenName();

    protected void showProgress(){
        if(progressWheel != null){
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.startSpinning();
        }
    }

    protected void hideProgress(){
        if(progressWheel != null){
            progressWheel.setVisibility(View.GONE);
            progressWheel.stopSpinning();
        }
    }

    public void hideMessage(){
        if(messageContainer != null){
            Timber.d("Hiding User message.");
            messageContainer.setVisibility(View.GONE);
        }
    }

    public boolean shouldLogScreen(){
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the dialog gets its content view, which DialogFragment sets
        // later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View viewHierarchy = inflater.inflate(getLayoutId(),container,false);
        progressWheel = (ProgressWheel) viewHierarchy.findViewById(R.id.loading_indicator);
        if(progressWheel != null){
            // Kept hidden until showProgress is called.
            progressWheel.setVisibility(View.GONE);
        }
        messageContainer = (FrameLayout) viewHierarchy.findViewById(R.id.message_container);
        // The navigator stays null when the host activity is not a BaseActivity.
        if(getActivity() instanceof BaseActivity){
            navigator = ((BaseActivity) getActivity()).getNavigator();
        }
        // With no arguments, or with no "type" key, the value is 0, which selects the close-button
        // branch.
        int dialogType = 0;
        if(getArguments() != null) {
            dialogType = getArguments().getInt("type");
        }
        View closeButton = viewHierarchy.findViewById(R.id.closeDialogButton);
        View backButton = viewHierarchy.findViewById(R.id.backDialogButton);
        // Type 1 hides the close button and shows the back button; any other value does the
        // reverse. Both buttons pop the activity's back stack.
        if(dialogType == 1){
            if(closeButton != null){
                closeButton.setVisibility(View.GONE);
            }
            if(backButton != null){
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
            }
        }else {
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
            }
            if(backButton != null){
                backButton.setVisibility(View.GONE);
            }
        }
        return viewHierarchy;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the view goes away, so no callback touches views that no longer
        // exist.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        pauseSubscriptions.clear();
        super.onPause();
        // Runs after super.onPause, so a shown message is gone when the dialog resumes.
        hideMessage();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(shouldLogScreen()) {
            AnalyticsTracker.logScreenView(getScreenName());
        }
    }

}
