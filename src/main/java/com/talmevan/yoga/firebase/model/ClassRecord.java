/*
 * Data holder pairing a class id with a createdOn long, using getters and setters; unlike Badge it
 * lacks @IgnoreExtraProperties.
 */
package com.talmevan.yoga.firebase.model;

public class ClassRecord {

    private int classId;
    private long createdOn;

    public int getClassId() {
        return classId;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }
}
