/*
 * Holds one active program entry as three plain fields: a program id, a class index within that
 * program and a creation time. The static factory fills all three through the setters, and the
 * bean-style accessors with the implicit no-arg constructor let reflection-based mappers read and
 * fill it.
 */
package com.calvora.firebase.dataObjects;

import androidx.annotation.Keep;

import annotations.FirebaseDataObject;

@FirebaseDataObject
@Keep
public class FActiveProgram {

    private int programClassIndex;

    private int programId;

    private long createdOn;

    /**
     * Argument order is programId, classIndex, createdOn; the two ints can be swapped without any
     * compile error, so callers must keep this order.
     */
    public static FActiveProgram newInstance(int programId,int classIndex,long createdOn) {
        FActiveProgram activeProgram = new FActiveProgram();
        activeProgram.setProgramId(programId);
        activeProgram.setProgramClassIndex(classIndex);
        activeProgram.setCreatedOn(createdOn);
        return activeProgram;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public int getProgramClassIndex() {
        return programClassIndex;
    }

    public int getProgramId() {
        return programId;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setProgramClassIndex(int programClassIndex) {
        this.programClassIndex = programClassIndex;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }
}
