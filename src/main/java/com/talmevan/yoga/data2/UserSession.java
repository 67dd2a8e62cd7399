/*
 * Contract for the user's session. Sign-in by email, Facebook token or anonymously, plus
 * registration, password reset and profile picture upload, return RxJava Singles. Identity queries
 * and clearSession run synchronously.
 */
package com.talmevan.yoga.data2;

import com.talmevan.yoga.model.user.UserAccount;

import rx.Single;

public interface UserSession {

  Single<Boolean> signInWithFacebook(String facebookToken);

  boolean isAnonymous();

  Single<Boolean> signInAnonymously();

  Single<Boolean> signIn(String email, String password);

  String getDisplayName();

  String getUserId();

  Single<Void> sendPasswordResetEmail(String email);

  Single<Boolean> register(String email, String password);

  Single<Boolean> uploadProfilePic(String source);

  void clearSession();

  boolean hasCurrentUser();

  UserAccount getAccount();
}
