/*
 * Both await and errorOf go through run and then check how the Single ended. await fails on an
 * error and returns the first value. errorOf requires exactly one error and returns its class, so
 * tests can compare exception types.
 */
package com.talmevan.yoga.firebase;

import java.util.concurrent.TimeUnit;

import rx.Single;
import rx.observers.TestSubscriber;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Runs a Single to its end, turning the main looper (where the stand-ins answer) while it waits. */
final class MainLooperRx {

    static <T> TestSubscriber<T> run(Single<T> single) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        single.subscribe(subscriber);
        // Up to 500 rounds of idling plus a 10 ms wait, about five seconds at most. If nothing
        // arrives, the empty subscriber is returned and the caller's assertion or get(0) fails.
        for (int i = 0; i < 500 && subscriber.getOnNextEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            subscriber.awaitTerminalEvent(10, TimeUnit.MILLISECONDS);
        }
        return subscriber;
    }

    static <T> T await(Single<T> single) {
        TestSubscriber<T> subscriber = run(single);
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }

    static Class<?> errorOf(Single<?> single) {
        TestSubscriber<?> subscriber = run(single);
        assertEquals(1, subscriber.getOnErrorEvents().size());
        return subscriber.getOnErrorEvents().get(0).getClass();
    }
}
