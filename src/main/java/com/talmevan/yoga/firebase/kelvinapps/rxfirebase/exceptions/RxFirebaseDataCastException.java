/*
 * Declares a checked exception with no fields or members of its own.
 */
package com.talmevan.yoga.firebase.kelvinapps.rxfirebase.exceptions;

public class RxFirebaseDataCastException extends Exception {
}
