package com.talmevan.yoga.data;

import java.util.Date;

/**
 * The user's profile as the screens show it, made from the stored user record. birthday stays
 * null when none is stored.
 */
public class UserProfile {

    private Date birthday;
    private String email;
    private String name;
    private String fullName;
    private String gender;
    private String profilePicURL;
    private String userLevel;
    private Date createdOn;

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Only the file name; the full address is the pictures link plus the picture path plus this.
     */
    public String getProfilePicURL() {
        return profilePicURL;
    }

    public void setProfilePicURL(String profilePicURL) {
        this.profilePicURL = profilePicURL;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }
}
