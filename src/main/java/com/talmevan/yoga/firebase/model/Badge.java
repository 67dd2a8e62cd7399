/*
 * Realtime Database model for a badge: its id and a createdOn value, read and written through the
 * getters and setters; stored fields not found here are ignored.
 */
package com.talmevan.yoga.firebase.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Badge {

    private long createdOn;
    private int badgeId;

    public int getBadgeId() {
        return badgeId;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }
}
