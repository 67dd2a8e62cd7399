/*
 * Mutable holder of five string fields for a Facebook account, each kept exactly as set with no
 * checks.
 */
package com.talmevan.yoga.firebase;

/**
 * Plain holder; UserRecord.createFromFacebookUser copies gender, name and fullName from it. Every
 * field is null until its setter is called.
 */
public class FacebookUserInfo {

    /**
     * Write-only here: setAccountId stores it, but no getter reads it back.
     */
    private String accountId;
    private String name;
    private String fullName;
    private String gender;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String profilePicUrl;

    public String getName() {
        return name;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

}
