/*
 * Base for the app's fragments: onCreateView inflates the subclass layout from getLayoutId,
 * fetches the AppComponent and, when the host is a BaseActivity, its navigator, and wires an
 * optional loading wheel and back button. Subclasses call super.onCreateView first, so component
 * and navigator are set before they use them. RxJava subscriptions go into one of three groups
 * that are cleared at onPause, onStop or onDestroyView. onResume logs getScreenName to analytics
 * unless shouldTrackScreen returns false.
 */
package com.talmevan.yoga.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.BaseActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.navigation.FragmentNavigator;
import com.talmevan.yoga.progressWheel.ProgressWheel;
import com.calvora.analytics.AnalyticsTracker;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {

  /**
   * Each group is emptied with clear(), which unsubscribes its members but leaves the composite
   * reusable, so a fragment can add to it again after the next onStart, onResume or onCreateView.
   */
  private CompositeSubscription stopSubscriptions = new CompositeSubscription();
  private CompositeSubscription viewSubscriptions = new CompositeSubscription();
  private CompositeSubscription pauseSubscriptions = new CompositeSubscription();

  protected AppComponent component;
  protected FragmentNavigator navigator;
  ProgressWheel progressWheel;

  private void initComponents() {
    // Needs an attached activity whose application is a CalvoRaApplication; onCreateView calls
    // this at a point where both hold.
    component = ((CalvoRaApplication) getActivity().getApplication()).getAppComponent();
    // Only activities extending BaseActivity provide a navigator
    if (getActivity() instanceof BaseActivity)
      navigator = ((BaseActivity) getActivity()).getNavigator();
  }

  public void addViewSubscription(Subscription subscription) {
    viewSubscriptions.add(subscription);
  }

  public void addPauseSubscription(Subscription subscription) {
    pauseSubscriptions.add(subscription);
  }

  protected void addStopSubscription(Subscription subscription) {
    stopSubscriptions.add(subscription);
  }

  protected void showLoading() {
    if (progressWheel != null) {
      progressWheel.setVisibility(View.VISIBLE);
      progressWheel.startSpinning();
    }
  }

  protected void hideLoading() {
    if (progressWheel != null) {
      progressWheel.setVisibility(View.GONE);
      progressWheel.stopSpinning();
    }
  }

  /**
   * Cancels pause and view work on demand; stop-scoped subscriptions are left for onStop.
   */
  protected void clearSubscriptions() {
    pauseSubscriptions.clear();
    viewSubscriptions.clear();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    initComponents();
    View view = inflater.inflate(getLayoutId(), container, false);
    progressWheel = (ProgressWheel) view.findViewById(R.id.loading_indicator);
    // Hidden at start; showLoading and hideLoading do nothing in layouts without
    // loading_indicator.
    if (progressWheel != null) progressWheel.setVisibility(View.GONE);

    View backButton = view.findViewById(R.id.back_navigation_button);
    if (backButton != null) {
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          getActivity().onBackPressed();
        }
      });
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    viewSubscriptions.clear();
  }

  @Override
  public void onPause() {
    super.onPause();
    pauseSubscriptions.clear();
  }

  public boolean shouldTrackScreen() {
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (shouldTrackScreen()) {
      AnalyticsTracker.logScreenView(getScreenName());
    }
  }

  @Override public void onStop() {
    super.onStop();
    stopSubscriptions.clear();
  }

  public abstract int getLayoutId();

  public abstract String getScreenName();

}
