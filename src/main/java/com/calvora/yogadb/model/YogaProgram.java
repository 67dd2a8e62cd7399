/*
 * Describes a program made of ordered classes, with id, name, class count, duration, content type,
 * level, details, background image and points. The scalar fields round-trip through an Android
 * Bundle via toBundle and readFromBundle, while the class list is attached separately with
 * setClassList and is then searched by indexOfClassId or fetched by position with getClassAt.
 */
package com.calvora.yogadb.model;

import android.os.Bundle;

import com.calvora.analytics.AnalyticsTracker;

import java.util.List;

public class YogaProgram {
    private int programId;
    private String programName;
    private int classCount;
    private String duration;
    private String contentType;
    private String level;
    private String programDetails;
    private String bgImage;
    private int kriyaPoints;
    /**
     * Set only through setClassList; neither bundle method touches it, so a program built from a
     * Bundle holds null here until a list is set.
     */
    private List<YogaClass> classList;

    public YogaProgram() {
    }

    public YogaProgram(Bundle bundle) {
        readFromBundle(bundle);
    }

    /**
     * Linear scan returning the position of the first class with a matching id, or -1 when the
     * list is null, empty or has no match; e.g. ids [12, 15, 20] with classId 15 give 1.
     */
    public int indexOfClassId(int classId) {
        if (this.classList != null && this.classList.size() > 0) {
            for (int i = 0; i < this.classList.size(); i++) {
                if (this.classList.get(i).getClassId() == classId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * classList is not written, so only the scalar fields survive a trip through this Bundle.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("programId", this.programId);
        bundle.putString("programName", this.programName);
        bundle.putInt("classCount", this.classCount);
        bundle.putString("duration", this.duration);
        bundle.putString("contentType", this.contentType);
        bundle.putString("level", this.level);
        bundle.putString("programDetails", this.programDetails);
        bundle.putString("bgImage", this.bgImage);
        bundle.putInt("kriyaPoints", this.kriyaPoints);
        return bundle;
    }

    /**
     * Missing int keys become 0 and missing string keys null; classList is left as it was, which
     * matters when this is called on an existing object.
     */
    public void readFromBundle(Bundle bundle) {
        this.programId = bundle.getInt("programId");
        this.programName = bundle.getString("programName");
        this.classCount = bundle.getInt("classCount");
        this.duration = bundle.getString("duration");
        this.contentType = bundle.getString("contentType");
        this.level = bundle.getString("level");
        this.programDetails = bundle.getString("programDetails");
        this.bgImage = bundle.getString("bgImage");
        this.kriyaPoints = bundle.getInt("kriyaPoints");
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setClassList(List<YogaClass> classList) {
        this.classList = classList;
    }

    public int getKriyaPoints() {
        return kriyaPoints;
    }

    /**
     * A classIndex at or past the list size, e.g. 5 for a list of 3, is replaced by 0, and an app
     * error carrying the programId is logged before the first class is returned. A negative index
     * passes the size check, so get throws; an empty list also throws because index 0 is still
     * fetched, and a null list throws NullPointerException.
     */
    public YogaClass getClassAt(int classIndex) {
        // Falls back to the first class when the requested index is out of range
        if (getClassList().size() <= classIndex) {
            classIndex = 0;
            AnalyticsTracker.logAppError("invalidClassIndexFromBackend", "classIndexRequested:0, programId:" + getProgramId());
        }
        return getClassList().get(classIndex);
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getProgramId() {
        return programId;
    }

    public void setKriyaPoints(int kriyaPoints) {
        this.kriyaPoints = kriyaPoints;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getClassCount() {
        return classCount;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }

    public void setProgramDetails(String programDetails) {
        this.programDetails = programDetails;
    }

    public String getDuration() {
        return duration;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLevel() {
        return level;
    }

    public String getProgramDetails() {
        return programDetails;
    }

    public String getBgImage() {
        return bgImage;
    }

    public List<YogaClass> getClassList() {
        return classList;
    }

    @Override
    public String toString() {
        return "Program{" +
                "programId=" + programId +
                ", programName='" + programName + '\'' +
                ", classCount=" + classCount +
                ", duration='" + duration + '\'' +
                ", contentType='" + contentType + '\'' +
                ", level='" + level + '\'' +
                ", programDetails='" + programDetails + '\'' +
                ", bgImage='" + bgImage + '\'' +
                ", kriyaPoints=" + kriyaPoints +
                ", classList=" + classList +
                '}';
    }
}
