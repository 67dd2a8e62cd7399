/*
 * Runs the about screen: it shows an app version label and handles taps that rate the app, send
 * feedback, open credits, open a privacy policy page and follow two social pages. onCreateView
 * takes the storage helper, repository and session from component before ButterKnife binds the
 * views. onResume then subscribes to the user's progress through addPauseSubscription, keeping
 * each emission in userProfile. The two follow handlers share that profile: each sets its own
 * flag, adds one point and saves the stats.
 */
package com.talmevan.yoga.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.CreditsActivity;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.firebase.RemoteConfigManager;
import com.talmevan.yoga.utils.DialogHelper;
import com.talmevan.yoga.utils.ErrorActions;
import com.talmevan.yoga.utils.IntentUtils;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.analytics.AnalyticsTracker;

import rx.android.schedulers.AndroidSchedulers;

public class AboutUsFragment extends ToggleDrawerFragment {
    @BindView(R.id.android_app_version)
    TextView appVersionTV;
    private UserSession userSession;
    // Latest user progress; following a social page awards a point on it once
    private UserProgress userProfile;
    /**
     * Source of the progress stream that onResume subscribes to.
     */
    private YogaRepository userRepository;
    StorageHelper settings;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_aboutus;
    }

    @Override
    public String getScreenName() {
        return "AboutUsScreen";
    }

    /**
     * Tries the app-scheme page URI first; when no activity can handle it, opens the page link
     * from remote config in a browser instead.
     */
    @OnClick
    public void followFacebook(View v) {
        Uri intentUri = Uri.parse("fb://page/000000000000000");

        Intent intentFBApp = new Intent(Intent.ACTION_VIEW, intentUri);
        try {
            startActivity(intentFBApp);
        } catch (ActivityNotFoundException e) {
            Intent intentFBBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfigManager.getInstance().getFacebookLink()));
            startActivity(intentFBBrowser);
        }

        // Null until the first observeUserProgress emission in onResume, so taps before that award
        // nothing. The flag keeps this a one-time award, granted whether or not a page opened.
        if (userProfile != null && !userProfile.isFacebookLike()) {
            userProfile.setFacebookLike(true);
            // Example: a profile at 4 points with the flag unset is saved at 5 with the flag set;
            // a later tap sees the flag and adds nothing.
            userProfile.setKriyaPts(userProfile.getKriyaPts() + 1);
            FirebaseWriter.saveStats(userProfile);
        }
    }


    /**
     * Opens the remote-config link directly, with no app-scheme attempt; when no activity handles
     * it, only an analytics error is logged.
     */
    @OnClick
    public void followTwitter(View v) {
        Uri intentUri = Uri.parse(RemoteConfigManager.getInstance().getTwitterLink());

        Intent intentTwitterBrowser = new Intent(Intent.ACTION_VIEW, intentUri);
        try {
            startActivity(intentTwitterBrowser);
        } catch (ActivityNotFoundException e) {
            AnalyticsTracker.logErrorEvent("NoBrowserError", "aboutUs - User is unable to get to follow twitter page. Does not have browser in phone.");
        }

        // Same one-time award as followFacebook but under its own flag, so the two pages grant
        // their points independently.
        if (userProfile != null && !userProfile.isTwitterFollow()) {
            userProfile.setTwitterFollow(true);
            userProfile.setKriyaPts(userProfile.getKriyaPts() + 1);
            FirebaseWriter.saveStats(userProfile);
        }
    }

    @OnClick
    public void giveFeedback(View v) {
        // userSession is set in onCreateView, so this relies on the view having been created.
        IntentUtils.sendFeedbackEmail(getActivity(), userSession.getUserId());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The lint suppression covers the format-argument check on R.string.app_version, which is
     * filled with a fixed version name and number.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // component must be ready here; onResume needs userRepository and giveFeedback needs
        // userSession from these assignments.
        settings = component.getStorageHelper();
        userRepository = component.getYogaRepository();
        userSession=component.getUserSession();
        ButterKnife.bind(this, view);

        appVersionTV.setText(getString(R.string.app_version, "7.0", 94));


        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resubscribing on each resume keeps userProfile at the latest emission, delivered on the
        // main thread; an error is only logged and leaves the last profile in place.
        addPauseSubscription(userRepository.observeUserProgress()
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe((profile) -> userProfile = profile, ErrorActions.createErrorLogger("aboutUsObservableError")));
    }

    @OnClick
    public void rateApp(View v) {
        DialogHelper.openPlayStore(getActivity());
    }

    @OnClick
    public void showCredits(View v) {
        startActivity(new Intent(getActivity(), CreditsActivity.class));
    }

    /**
     * Same browser pattern as followTwitter with a fixed policy address, and no points are
     * granted.
     */
    @OnClick
    public void showPrivacyPolicy(View v) {

        Uri intentUri = Uri.parse("https://www.iubenda.com/privacy-policy/POLICY_ID");

        Intent intentPPBrowser = new Intent(Intent.ACTION_VIEW, intentUri);
        try {
            startActivity(intentPPBrowser);
        } catch (ActivityNotFoundException e) {
            AnalyticsTracker.logErrorEvent("NoBrowserError", "aboutUs - User is unable to get to privacy policy page. Does not have browser in phone.");
        }
    }
}
