/*
 * Mutable row model for one pose, holding an id, name, note, base duration and extra duration.
 * PoseAdapterDelegate shows the name, derives the thumbnail from the id and displays the sum of
 * both durations.
 */
package com.talmevan.yoga.adapter.model;

public class PoseInfo implements AdapterItem {
    private int poseId;

    public int getPoseId() {
        return poseId;
    }

    public void setPoseId(int id) {
        poseId = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Kept apart from duration; the two are only added together when displayed.
     */
    public void setExtraDuration(int extraDuration) {
        this.extraDuration = extraDuration;
    }

    public int getExtraDuration() {
        return extraDuration;
    }

    private String name;
    private String note;
    private int duration;
    private int extraDuration;
}
