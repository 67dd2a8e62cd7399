// Stand-in for the Realtime Database DatabaseError; the local database cancels no listener, so none is made.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override public String toString() {
        return "DatabaseError: " + message;
    }
}
