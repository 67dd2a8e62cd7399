package com.talmevan.yoga.model.user;

/**
 * The signed-in account as UserSession.getAccount() read it.
 */
public class UserAccount {

    private String uid;
    private String email;
    private String name;
    private boolean anonymous;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
