/*
 * Base activity that wires shared app services and common screen chrome into each subclass.
 * onCreate pulls the app component and storage helper from the application object and builds a
 * fragment navigator, so subclasses can use them once super.onCreate returns. setContentView hooks
 * up the optional back button, title and loading wheel when the inflated layout contains them.
 * Subscriptions added through addUntilDestroy or addUntilPause are unsubscribed at the matching
 * lifecycle callback. onStart logs a screen view, and onLowMemory empties the bitmap cache.
 */
package com.talmevan.yoga.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.cache.BitmapLruCache;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.navigation.FragmentNavigator;
import com.talmevan.yoga.progressWheel.ProgressWheel;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.analytics.AnalyticsTracker;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {

    protected FragmentNavigator navigator;
    protected AppComponent appComponent;

    protected StorageHelper dataManager;

    /**
     * Filled by addUntilDestroy and emptied in onDestroy. CompositeSubscription.clear unsubscribes
     * each member but keeps the group usable.
     */
    private CompositeSubscription destroySubscriptions = new CompositeSubscription();
    protected TextView titleView;
    protected ImageButton backButton;
    private CompositeSubscription pauseSubscriptions = new CompositeSubscription();
    private CompositeSubscription stopSubscriptions = new CompositeSubscription();

    public abstract String getTitleText();

    public abstract String getScreenName();

    public void addUntilDestroy(Subscription subscription) {
        this.destroySubscriptions.add(subscription);
    }

    /**
     * Anything added here is unsubscribed at the next onPause. Because clear leaves the group
     * reusable, subscriptions added again after a resume are tracked as well.
     */
    public void addUntilPause(Subscription subscription) {
        this.pauseSubscriptions.add(subscription);
    }

    /**
     * Subclasses return false to skip every slide transition set in onBackPressed, setContentView
     * and the back button handler.
     */
    public boolean shouldAnimate() {
        return true;
    }

    /**
     * Assigned by setContentView and null when the layout has no loading_indicator view, in which
     * case showLoading and hideLoading do nothing.
     */
    ProgressWheel loadingWheel;

    protected void showLoading() {
        if (loadingWheel != null) {
            loadingWheel.setVisibility(View.VISIBLE);
            loadingWheel.startSpinning();
        }
    }

    protected void hideLoading() {
        if (loadingWheel != null) {
            loadingWheel.setVisibility(View.GONE);
            loadingWheel.stopSpinning();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (shouldAnimate()) {
            // Called after super.onBackPressed, so this left-to-right slide replaces the default
            // animation of the closing activity.
            overridePendingTransition(R.anim.slide_from_left_enter, R.anim.slide_to_right_exit);
        }
    }

    /**
     * Subclasses can use appComponent, dataManager and navigator once super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application class to be CalvoRaApplication, or onCreate throws a
        // ClassCastException.
        CalvoRaApplication calvoRaApplication = (CalvoRaApplication) this.getApplication();
        this.appComponent = calvoRaApplication.getAppComponent();
        this.dataManager = appComponent.getStorageHelper();
        this.navigator = new FragmentNavigator(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroySubscriptions.clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // dataManager is only set in onCreate, so the null checks cover a low-memory call before
        // that point or a helper with no cache.
        if (dataManager != null) {
            BitmapLruCache imageCache = dataManager.getImageCache();
            if (imageCache != null) {
                imageCache.evictAll();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.pauseSubscriptions.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from the background logs the screen again.
        if (shouldTrackScreen()) {
            AnalyticsTracker.logScreenView(getScreenName());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.stopSubscriptions.clear();
    }

    public FragmentNavigator getNavigator() {
        return navigator;
    }

    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public void setContentView(int layoutResId) {
        // The transition is set before the layout is inflated, so the new screen slides in from
        // the right.
        if (shouldAnimate()) {
            overridePendingTransition(R.anim.slide_from_right_enter, R.anim.slide_to_left_exit);
        }
        super.setContentView(layoutResId);
        // Each chrome view is optional and null-checked, so layouts without a back button, title
        // or wheel still work.
        backButton = (ImageButton) findViewById(R.id.back_navigation_button);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button finishes the activity directly instead of calling
                    // onBackPressed, so it repeats the exit animation itself.
                    finish();
                    if (shouldAnimate()) {
                        overridePendingTransition(R.anim.slide_from_left_enter, R.anim.slide_to_right_exit);
                    }
                }
            });
        }
        titleView = (TextView) findViewById(R.id.navigation_title);
        if (titleView != null) {
            titleView.setText(getTitleText());
        }
        loadingWheel = (ProgressWheel) findViewById(R.id.loading_indicator);
        if(loadingWheel != null) {
            // The wheel starts hidden and appears only through showLoading.
            loadingWheel.setVisibility(View.GONE);
        }
    }
}
