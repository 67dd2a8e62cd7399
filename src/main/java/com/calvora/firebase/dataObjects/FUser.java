/*
 * Holds a user's profile: timestamps, email, names, country code, sign-in provider, picture URL,
 * level, gender and two flags about password change and email sending. It is a plain bean without
 * the FirebaseDataObject marker its sibling classes carry, and @Keep stops code shrinking from
 * removing or renaming its members, so access by property name keeps working.
 */
package com.calvora.firebase.dataObjects;

import androidx.annotation.Keep;

@Keep
public class FUser {

  /**
   * Both longs default to 0 when never set, so a stored 0 and a missing value look the same.
   */
  private long createdOn, birthday;

  private String email;

  private String countryCode;

  private String fullName;

  private String name;

  private String provider;

  private String profilePicURL;

  private String userLevel;

  private String gender;

  /**
   * Kept as an int, defaulting to 0, so it can hold more than two states.
   */
  private int requestPasswordChange;

  private boolean emailSent;

  public long getBirthday() {
    return birthday;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public long getCreatedOn() {
    return createdOn;
  }

  public String getEmail() {
    return email;
  }

  public String getFullName() {
    return fullName;
  }

  public String getGender() {
    return gender;
  }

  public String getName() {
    return name;
  }

  public String getProfilePicURL() {
    return profilePicURL;
  }

  public String getProvider() {
    return provider;
  }

  public int getRequestPasswordChange() {
    return requestPasswordChange;
  }

  public String getUserLevel() {
    return userLevel;
  }

  /**
   * Uses the is prefix because the field is a primitive boolean, giving the bean property name
   * emailSent.
   */
  public boolean isEmailSent() {
    return emailSent;
  }

  public void setBirthday(long birthday) {
    this.birthday = birthday;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public void setCreatedOn(long createdOn) {
    this.createdOn = createdOn;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setEmailSent(boolean emailSent) {
    this.emailSent = emailSent;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setProfilePicURL(String profilePicURL) {
    this.profilePicURL = profilePicURL;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

  public void setRequestPasswordChange(int requestPasswordChange) {
    this.requestPasswordChange = requestPasswordChange;
  }

  public void setUserLevel(String userLevel) {
    this.userLevel = userLevel;
  }
}
