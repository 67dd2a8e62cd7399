/*
 * Records a badge held by a user as a badge id and a creation time, both defaulting to 0 until set
 * through the bean-style setters.
 */
package com.calvora.firebase.dataObjects;

import androidx.annotation.Keep;

import annotations.FirebaseDataObject;

@FirebaseDataObject
@Keep
public class FUserBadge {

    private int badgeId;

    private long createdOn;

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
