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

    /** getUid. */
    public String a() {
        return uid;
    }

    /** getProviderId: how the account signs in, "anonymous", "password" or "facebook.com". */
    public String b() {
        return providerId;
    }

    /** isAnonymous. */
    public boolean c() {
        return "anonymous".equals(providerId);
    }

    /** getDisplayName: no account here has one. */
    public String g() {
        return null;
    }

    /** getEmail. */
    public String h() {
        return email;
    }

    /** linkWithCredential: the account keeps its uid and signs in with the credential from now on. */
    public Task<AuthResult> a(AuthCredential credential) {
        return FirebaseAuth.getInstance().link(uid, credential);
    }
}
