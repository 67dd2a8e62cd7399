// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException: an unknown e-mail address.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Firebase's subclasses FirebaseAuthException, which carries an error code.
 */
public class FirebaseAuthInvalidUserException extends FirebaseException {

    FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
