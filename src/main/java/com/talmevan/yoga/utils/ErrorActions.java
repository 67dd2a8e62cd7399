/*
 * Builds RxJava error callbacks that report each Throwable they receive to the analytics tracker
 * under the given tag.
 */
package com.talmevan.yoga.utils;

import com.calvora.analytics.AnalyticsTracker;

import rx.functions.Action1;

public class ErrorActions {
  public static Action1<Throwable> createErrorLogger(final String tag) {

    return new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        AnalyticsTracker.logException(throwable, tag);
      }
    };
  }
}
