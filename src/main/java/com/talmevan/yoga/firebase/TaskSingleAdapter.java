/*
 * Forwards the outcome of a Play Services Task to an RxJava SingleSubscriber. bind makes one
 * adapter per subscriber and registers it as the task's success, failure and completion listener.
 * Success values go to onSuccess and exceptions to onError, each dropped if the subscriber has
 * already unsubscribed; completion does nothing.
 */
package com.talmevan.yoga.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import rx.SingleSubscriber;

/**
 * Adapt firebase task to rx single observable
 */

public class TaskSingleAdapter<T> implements OnCompleteListener<T>, OnFailureListener, OnSuccessListener<T> {

    private final SingleSubscriber<? super T> subscriber;

    private TaskSingleAdapter(SingleSubscriber<? super T> singleSubscriber) {
        this.subscriber = singleSubscriber;
    }

    public static <T> void bind(SingleSubscriber<? super T> singleSubscriber, Task<T> task) {
        TaskSingleAdapter<T> adapter = new TaskSingleAdapter<>(singleSubscriber);
        task.addOnSuccessListener(adapter);
        task.addOnFailureListener(adapter);
        task.addOnCompleteListener(adapter);
    }

    @Override
    public void onComplete(Task<T> task) {

    }

    @Override
    public void onFailure(Exception e) {
        // A result arriving after unsubscription is silently discarded.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(e);
        }
    }

    @Override
    public void onSuccess(T t) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onSuccess(t);
        }
    }
}
