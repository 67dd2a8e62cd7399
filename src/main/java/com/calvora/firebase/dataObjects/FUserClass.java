/*
 * Records a class for a user as a class id plus a creation time, with value equality over both
 * fields.
 */
package com.calvora.firebase.dataObjects;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class FUserClass {

    private int classId;

    private long createdOn;

    public FUserClass() {

    }

    /**
     * Equal only when classId and createdOn both match, e.g. (3, 100) equals (3, 100) but not (3,
     * 101); the getClass check keeps subclasses from ever being equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        FUserClass FUserClass = (FUserClass) object;
        return classId == FUserClass.classId &&
                createdOn == FUserClass.createdOn;
    }

    public int getClassId() {
        return classId;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects give equal hash codes.
        return Objects.hash(classId, createdOn);
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }
}
