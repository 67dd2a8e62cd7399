/*
 * Sets up process-wide services when the app starts, builds the dependency-injection graph and
 * counts each return to the foreground as a session. onCreate stores the running instance in a
 * static field, so getComponent can hand out the graph without a Context. The order in onCreate
 * matters: crash reporting comes before the Timber tree that forwards to it, and the graph is
 * built before the reminder channel, which comes from it. The lifecycle observer is registered
 * last.
 */
package com.talmevan.yoga.application;

import timber.log.Timber;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.firebase.database.FirebaseDatabase;
import com.parse.Parse;
import com.talmevan.yoga.R;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.di.component.DaggerAppComponent;
import com.talmevan.yoga.di.module.AppModule;
import com.talmevan.yoga.firebase.RemoteConfigManager;
import com.talmevan.yoga.preferences.AppPreferences;
import com.calvora.analytics.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

public class CalvoRaApplication extends Application implements LifecycleObserver {

    private static CalvoRaApplication instance;
    private AppComponent appComponent;

    public static AppComponent getComponent() {
        // Throws NullPointerException if called before onCreate has set instance, and returns null
        // until initAppComponent has run.
        return instance.getAppComponent();
    }

    private void initFirebase() {

        FirebaseDatabase.getInstance();
        // Firebase requires disk persistence to be enabled before the database instance is first
        // used for reads or writes, so this runs before any other code touches the database.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }

    private void initAppComponent() {
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();

        // Injection runs right after the build, so injected members exist before onCreate goes on
        // to use appComponent.
        appComponent.inject(this);
        Timber.d("Dagger ApplicationGraph Created");
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files here, before onCreate, so classes they hold can be
        // loaded by everything that runs in onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Crashlytics is started before the tree below is planted, because that tree calls
        // Crashlytics on every error log.
        Fabric.with(this, new Crashlytics());

        Timber.plant(new CrashlyticsTree());
        Timber.d("Application onCreate called.");

        AnalyticsTracker.getInstance(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        initFirebase();
        RemoteConfigManager.getInstance();
        initAppComponent();
        // Needs the scheduler from the graph, so it must follow initAppComponent.
        appComponent.getReminderScheduler().createChannel();
        // ProcessLifecycleOwner sends ON_START when the first activity of the process starts, so
        // onEnterForeground runs once per foreground return, not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onEnterForeground() {
        Timber.d("Application entered foreground");
        new AppPreferences(this).increment(AppPreferences.Preference.TOTAL_SESSION_COUNT);
    }

    /**
     * Passes only ERROR-priority logs to Crashlytics, so debug calls such as the ones in this
     * class are dropped by this tree.
     */
    private static class CrashlyticsTree extends Timber.Tree {
        @Override
        protected boolean isLoggable(int priority) {
            return priority == Log.ERROR;
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // A null tag shows up as the text "null" before the colon.
            Crashlytics.log(tag + ":" + message);
            if (t != null) {
                Crashlytics.logException(t);
            }
        }
    }
}
