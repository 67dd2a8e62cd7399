/*
 * Carries a Firebase DatabaseError inside a checked exception so it can be passed to an Rx
 * onError, as observeValue does.
 */
package com.talmevan.yoga.firebase.kelvinapps.rxfirebase.exceptions;

import com.google.firebase.database.DatabaseError;

/**
 * Wrapper for {@link DatabaseError}
 */
public class RxFirebaseDataException extends Exception {
    protected DatabaseError error;

    public RxFirebaseDataException(DatabaseError error) {
        this.error = error;
    }

    /**
     * Only toString shows the wrapped error; no message is passed to Exception, so getMessage
     * stays null.
     */
    @Override public String toString() {
        return "RxFirebaseDataException{" +
                       "error=" + error +
                       '}';
    }
}
