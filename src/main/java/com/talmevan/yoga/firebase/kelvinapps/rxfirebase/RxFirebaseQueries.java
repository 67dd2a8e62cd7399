package com.talmevan.yoga.firebase.kelvinapps.rxfirebase;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.Query;
import com.talmevan.yoga.firebase.kelvinapps.rxfirebase.exceptions.RxFirebaseDataException;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

/**
 * Static adapters that turn Firebase value listeners into RxJava 1 Observables and Singles; every
 * subscription registers its own listener.
 */
public class RxFirebaseQueries {

    /**
     * Wrap the provided query in an Observable that will call {@link Subscriber#onNext(Object)} with
     * the provided {@link DataSnapshot} for every data change. The listener is removed on unsubscribe.
     *
     * @param query Query to listen for data changes on
     * @return Prepared {@link Observable} that will emit data change events on
     * {@link Subscriber#onNext(Object)}, or fail with {@link RxFirebaseDataException} when cancelled.
     */
    public static Observable<DataSnapshot> observeValue(final Query query) {
        return Observable.create(new Observable.OnSubscribe<DataSnapshot>() {
            @Override public void call(final Subscriber<? super DataSnapshot> subscriber) {

                // The listener returned here is the one handed to query.removeEventListener on unsubscribe, so both
                // calls refer to the same instance.
                final ValueEventListener listener = query.addValueEventListener(new ValueEventListener() {
                    @Override public void onDataChange(DataSnapshot dataSnapshot) {
                        // Snapshots arriving after unsubscribe are dropped, not emitted.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataSnapshot);
                        }
                    }

                    @Override public void onCancelled(DatabaseError databaseError) {
                        if (!subscriber.isUnsubscribed()) {
                            // Cancellation ends the stream; no further snapshots reach this
                            // subscriber.
                            subscriber.onError(new RxFirebaseDataException(databaseError));
                        }
                    }
                });

                // Added after registration; if the subscriber is already unsubscribed, RxJava 1
                // runs this action at once, so the listener still reaches query.removeEventListener.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override public void call() {
                        query.removeEventListener(listener);
                    }
                }));
            }
        });
    }

    /**
     * Same as {@link #observeValue(Query)}, with every {@link DataSnapshot} mapped by the given function.
     *
     * @param query Query to listen for data changes on
     * @param type Function that maps each snapshot to the emitted value
     * @return Prepared {@link Observable} that will emit the mapped values on
     * {@link Subscriber#onNext(Object)}.
     */
    public static <T> Observable<T> observeValue(final Query query, final Func1<? super DataSnapshot, ? extends T> type) {
        // An exception thrown by the mapping function reaches the subscriber as onError.
        return observeValue(query).map(type);
    }

    /**
     * Provide a single event listener for the given query. Will last only a single
     * {@link SingleSubscriber#onSuccess(Object)} call with the provided {@link DataSnapshot}
     *
     * @param query Query to listen for data changes on
     * @return Prepared {@link Single} that will emit the data on
     * {@link SingleSubscriber#onSuccess(Object)}.
     */
    public static Single<DataSnapshot> observeSingleValue(final Query query) {
        return Single.create(new Single.OnSubscribe<DataSnapshot>() {
            @Override public void call(final SingleSubscriber<? super DataSnapshot> subscriber) {

                // Kept in a local so the same instance is passed to query.addListenerForSingleValueEvent and to query.removeEventListener.
                final ValueEventListener listener = new ValueEventListener() {
                    @Override public void onDataChange(DataSnapshot dataSnapshot) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onSuccess(dataSnapshot);
                        }
                    }

                    @Override public void onCancelled(DatabaseError databaseError) {
                        if (!subscriber.isUnsubscribed()) {
                            // Unlike observeValue, errors here are a RuntimeException built from
                            // databaseError.getMessage(), not RxFirebaseDataException.
                            subscriber.onError(new RuntimeException(databaseError.getMessage()));
                        }
                    }
                };

                query.addListenerForSingleValueEvent(listener);

                subscriber.add(Subscriptions.create(new Action0() {
                    @Override public void call() {
                        query.removeEventListener(listener);
                    }
                }));
            }
        });
    }

    /**
     * Same as {@link #observeSingleValue(Query)}, with the {@link DataSnapshot} mapped by the given function.
     *
     * @param query Query to listen for data changes on
     * @param type Function that maps the snapshot to the emitted value
     * @return Prepared {@link Single}
     */
    public static <T> Single<T> observeSingleValue(final Query query, final Func1<? super DataSnapshot, ? extends T> type) {
        // An exception thrown by the mapping function is delivered as the Single's error.
        return observeSingleValue(query).map(type);
    }

}
