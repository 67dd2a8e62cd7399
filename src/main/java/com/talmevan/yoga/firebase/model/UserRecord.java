/*
 * Stored form of a user account, built from a FirebaseUser. createFromFacebookUser takes gender,
 * name and full name from FacebookUserInfo, while createFromUser takes the name from the
 * FirebaseUser display name and leaves fullName and gender null. Both factories start from
 * createWithDefaults, then set email and provider id from the FirebaseUser, the given level,
 * createdOn as the current time in milliseconds since the epoch, emailSent false and
 * requestPasswordChange 0. Neither sets birthday or profilePicURL, so those stay 0 and null.
 */
package com.talmevan.yoga.firebase.model;

import com.google.firebase.auth.FirebaseUser;
import com.talmevan.yoga.firebase.FacebookUserInfo;

public class UserRecord {

    /**
     * profileData must be non-null since its getters are called; the email still comes from the
     * FirebaseUser, not from profileData.
     */
    public static UserRecord createFromFacebookUser(FirebaseUser user, String level, FacebookUserInfo profileData) {
        UserRecord userRecord = createWithDefaults();
        userRecord.setGender(profileData.getGender());
        userRecord.setName(profileData.getName());
        userRecord.setFullName(profileData.getFullName());
        userRecord.setEmail(user.getEmail());
        userRecord.setProvider(user.getProviderId());
        userRecord.setUserLevel(level);
        // Wall-clock milliseconds since the epoch, taken when the record is built.
        userRecord.setCreatedOn(System.currentTimeMillis());
        userRecord.setEmailSent(false);
        userRecord.setRequestPasswordChange(0);
        return userRecord;
    }

    /**
     * For non-Facebook sign-ins; a missing display name or email leaves those fields null.
     */
    public static UserRecord createFromUser(FirebaseUser firebaseUser, String userLevel) {
        UserRecord userRecord = UserRecord.createWithDefaults();
        userRecord.setName(firebaseUser.getDisplayName());
        userRecord.setEmail(firebaseUser.getEmail());
        userRecord.setProvider(firebaseUser.getProviderId());
        userRecord.setUserLevel(userLevel);
        userRecord.setCreatedOn(System.currentTimeMillis());
        userRecord.setEmailSent(false);
        userRecord.setRequestPasswordChange(0);
        return userRecord;
    }

    /**
     * Applies only Java defaults today; both factories call it, so any default added here reaches
     * both.
     */
    public static UserRecord createWithDefaults() {
        return new UserRecord();
    }

    /**
     * 0 when never set; neither factory fills it.
     */
    private long birthday;

    private long createdOn;

    private String email;

    private boolean emailSent;

    private String fullName;

    private String gender;

    private String name;

    private String profilePicURL;

    private String provider;

    /**
     * An int flag, not a boolean; both factories store 0.
     */
    private int requestPasswordChange;

    private String userLevel;

    public long getBirthday() {
        return birthday;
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

    public boolean isEmailSent() {
        return emailSent;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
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
