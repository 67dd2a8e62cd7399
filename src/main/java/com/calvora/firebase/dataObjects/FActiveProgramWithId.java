/*
 * Pairs an FActiveProgram with a string database id, so a program entry and its id travel together
 * as one object built by the static factory.
 */
package com.calvora.firebase.dataObjects;

import androidx.annotation.Keep;

import annotations.FirebaseDataObject;

@FirebaseDataObject
@Keep
public class FActiveProgramWithId {

    private String programDatabaseId;

    /**
     * Held by reference: the factory and setter store the given object, so later changes to that
     * object show through this wrapper.
     */
    private FActiveProgram activeProgram;

    public static FActiveProgramWithId newInstance(String programDatabaseId, FActiveProgram activeProgram) {
        FActiveProgramWithId activeProgramWithId = new FActiveProgramWithId();
        activeProgramWithId.setProgramDatabaseId(programDatabaseId);
        activeProgramWithId.setActiveProgram(activeProgram);
        return activeProgramWithId;
    }

    public FActiveProgram getActiveProgram() {
        return activeProgram;
    }

    public String getProgramDatabaseId() {
        return programDatabaseId;
    }

    public void setActiveProgram(FActiveProgram activeProgram) {
        this.activeProgram = activeProgram;
    }

    public void setProgramDatabaseId(String programDatabaseId) {
        this.programDatabaseId = programDatabaseId;
    }
}
