/*
 * Wraps Firebase Auth calls that return a Task in RxJava 1 Singles, so sign-in, account creation,
 * credential linking and password reset can be composed with other Rx streams. Each method builds
 * a Single whose OnSubscribe starts the Firebase call and hands the returned Task to
 * TaskSingleAdapter.bind, which passes the task's result or exception to the subscriber. Because
 * the call sits inside OnSubscribe, nothing reaches Firebase until someone subscribes, and every
 * subscription starts a fresh call. The class keeps no state; the auth object, user and arguments
 * are captured as final parameters.
 */
package com.talmevan.yoga.firebase;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import rx.Single;
import rx.SingleSubscriber;

public class FirebaseAuthSingles {

    /**
     * @return auth result if available, error otherwise
     */
    public static Single<AuthResult> signInAnonymously(final FirebaseAuth auth) {
        // Single.create defers the sign-in until subscribe, so subscribing twice signs in twice.
        return Single.create(new Single.OnSubscribe<AuthResult>() {
            @Override
            public void call(SingleSubscriber<? super AuthResult> singleSubscriber) {
                // The call is issued on whatever thread subscribes; the result arrives through the
                // listeners that bind attaches.
                Task<AuthResult> task = auth.signInAnonymously();
                TaskSingleAdapter.bind(singleSubscriber, task);
            }
        });

    }

    /**
     *
     * @return auth result if available, error otherwise
     */
    public static Single<AuthResult> signInWithCredential(final FirebaseAuth auth, final AuthCredential credential) {
        return Single.create(new Single.OnSubscribe<AuthResult>() {
            @Override
            public void call(SingleSubscriber<? super AuthResult> singleSubscriber) {
                // A rejected credential reaches the subscriber through onError with the task's
                // exception.
                Task<AuthResult> task = auth.signInWithCredential(credential);
                TaskSingleAdapter.bind(singleSubscriber, task);
            }
        });
    }

    /**
     *
     * @return void if available, error otherwise
     */
    public static Single<Void> sendPasswordResetEmail(final FirebaseAuth auth, final String email) {
        return Single.create(new Single.OnSubscribe<Void>() {
            @Override
            public void call(SingleSubscriber<? super Void> singleSubscriber) {
                // A Task<Void> succeeds with a null value, so subscribers get onSuccess(null) once
                // the email request is accepted.
                Task<Void> task = auth.sendPasswordResetEmail(email);
                TaskSingleAdapter.bind(singleSubscriber, task);
            }
        });
    }

    /**
     *  @return auth result if available, error otherwise
     */
    public static Single<AuthResult> signInWithEmail(final FirebaseAuth auth, final String email, final String password) {
        return Single.create(new Single.OnSubscribe<AuthResult>() {
            @Override
            public void call(SingleSubscriber<? super AuthResult> singleSubscriber) {
                // A wrong password or unknown account fails the task, and its exception goes to
                // onError instead of a result.
                Task<AuthResult> task = auth.signInWithEmailAndPassword(email, password);
                TaskSingleAdapter.bind(singleSubscriber, task);
            }
        });
    }

    /**
     *
     * @return auth result if available, error otherwise
     */
    public static Single<AuthResult> linkWithCredential(final FirebaseUser user, final AuthCredential credential) {
        return Single.create(new Single.OnSubscribe<AuthResult>() {
            @Override
            public void call(SingleSubscriber<? super AuthResult> singleSubscriber) {
                // Acts on the passed user object rather than on a FirebaseAuth, so the caller
                // chooses which account the credential joins.
                Task<AuthResult> task = user.linkWithCredential(credential);
                TaskSingleAdapter.bind(singleSubscriber, task);
            }
        });
    }

    /**
     * @return auth result if available, error otherwise
     */
    public static Single<AuthResult> createUserWithEmail(final FirebaseAuth auth, final String email, final String password) {
        return Single.create(new Single.OnSubscribe<AuthResult>() {
            @Override
            public void call(SingleSubscriber<? super AuthResult> singleSubscriber) {
                // Logs the thread name so one can see which thread the subscription ran the
                // account creation on; Timber is referenced by its full name instead of an import.
                timber.log.Timber.d("createUserWithEmailAndPassword: %s ", Thread.currentThread().getName());
                Task<AuthResult> task = auth.createUserWithEmailAndPassword(email, password);
                TaskSingleAdapter.bind(singleSubscriber, task);
            }
        });
    }

}
