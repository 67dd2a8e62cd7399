// Stand-in for Firebase Auth's FacebookAuthProvider.
package com.google.firebase.auth;

public class FacebookAuthProvider {

    /** getCredential. */
    public static AuthCredential a(String accessToken) {
        return new AuthCredential("facebook.com", null, null, accessToken);
    }
}
