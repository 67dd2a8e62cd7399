// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException: an e-mail address or credential that another account holds.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Firebase's subclasses FirebaseAuthException, which carries an error code.
 */
public class FirebaseAuthUserCollisionException extends FirebaseException {

    FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
