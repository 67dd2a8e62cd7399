// Stand-in for Firebase Auth's FirebaseUser: the account as it was when read.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private final String providerId;

    FirebaseUser(String uid, String email, String providerId) {
        this.uid = uid;
        this.email = email;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    /** How the account signs in, "anonymous", "password" or "facebook.com". */
    public String getProviderId() {
        // Firebase's gives "firebase" here and lists the sign-in methods in getProviderData.
        return providerId;
    }

    public boolean isAnonymous() {
        return "anonymous".equals(providerId);
    }

    /** No account here has one. */
    public String getDisplayName() {
        return null;
    }

    public String getEmail() {
        return email;
    }

    /** The account keeps its uid and signs in with the credential from now on. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return FirebaseAuth.getInstance().link(uid, credential);
    }
}
