// Stand-in for Firebase Auth's FacebookAuthProvider.
package com.google.firebase.auth;

public class FacebookAuthProvider {

    /**
     * Unlike Firebase, an empty token isn't rejected.
     */
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", null, null, accessToken);
    }
}
