// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException: a wrong password.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Firebase's subclasses FirebaseAuthException, which carries an error code.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
