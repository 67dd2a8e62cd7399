package com.talmevan.yoga.data2;

import com.talmevan.yoga.model.user.UserAccount;

import rx.Single;

public interface UserSession {

  Single<Boolean> isRegistered(String emailOrUsername);

  boolean isDebugMode();

  Single<Boolean> isSignedIn();

  Single<Boolean> signIn(String emailOrUsername, String password);

  String getToken();

  String getUserName();

  Single<Void> deleteAccount(String password);

  Single<Boolean> register(String emailOrUsername, String password);

  Single<Boolean> resetPassword(String userName);

  void clearSession();

  boolean isFirstLaunch();

  UserAccount getSettings();
}
