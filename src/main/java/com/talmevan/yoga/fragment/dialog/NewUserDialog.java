/*
 * Shows the level choices for a new user. Beginner and Intermediate store the level string in
 * StringValueHolder and ask the host activity, through AccountCallbacks, to show sign-up. Advanced
 * only reveals a warning view and does not go on to sign-up. The close button gets its own
 * listener, which pops the activity's back stack.
 */
package com.talmevan.yoga.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.talmevan.yoga.R;
import com.talmevan.yoga.callbacks.AccountCallbacks;
import com.talmevan.yoga.callbacks.StringValueHolder;
import timber.log.Timber;

public class NewUserDialog extends BaseDialog{

    private View advancedWarningView;

    public NewUserDialog(){
        super();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_user;
    }

    @Override
    public String getScreenName() {
        return "NewUserScreen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Replaces whatever listener BaseDialog set on this button, keeping the same
        // pop-back-stack behaviour.
        ImageButton closeButton = (ImageButton) root.findViewById(R.id.closeDialogButton);
        if(closeButton != null){
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }
        advancedWarningView = root.findViewById(R.id.advancedClassesWarning);
        // Starts hidden; only the Advanced choice reveals it, and nothing here hides it again.
        advancedWarningView.setVisibility(View.GONE);
        root.findViewById(R.id.beginnerPreference).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("User clicked on beginner preference");
                // If the activity doesn't implement AccountCallbacks, the click does nothing.
                if(getActivity() instanceof AccountCallbacks){
                    // The level is stored before showSignUp so it is already in place when the
                    // activity is notified.
                    StringValueHolder.setValue("Beginner");
                    ((AccountCallbacks) getActivity()).showSignUp();
                }
            }
        });
        // Follows the same check-then-store-then-notify order as the beginner choice.
        root.findViewById(R.id.intermediatePreference).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("User clicked on intermediate preference");
                if(getActivity() instanceof AccountCallbacks){
                    StringValueHolder.setValue("Intermediate");
                    ((AccountCallbacks) getActivity()).showSignUp();
                }
            }
        });
        root.findViewById(R.id.advancedPreference).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("User clicked on advanced preference");
                // Advanced does not store a level or call showSignUp; the user stays on this
                // dialog.
                advancedWarningView.setVisibility(View.VISIBLE);
            }
        });

        return root;
    }
}
