/*
 * Carries one pose of a session, with names, media links and ids, durations, pause time, speed and
 * its block, and lets Android pass it between components as a Parcelable. Writing packs every
 * field into a Bundle through toBundle and puts that single Bundle in the parcel; CREATOR reads it
 * back by handing the parcel's Bundle to readFromBundle. Both methods use the same key strings, so
 * a new field must be added to both or it is lost in transit.
 */
package com.calvora.yogadb.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PoseItem implements Parcelable {
    private String poseName;
    private String partType;
    private String videoLink;
    private String audioLink;
    private String fileName;
    private String sanskritName;
    private String imagePath;
    private String poseDuration;
    private String videoId;
    private String audioId;
    private String videoCount;
    private String audioCount;
    /**
     * pauseTime, blockId and endPoseId travel as ints; every other field travels as a string, so
     * numeric-looking values such as poseDuration stay unparsed.
     */
    private int pauseTime;
    private String speed;
    private int blockId;
    private String blockName;
    private String blockDuration;
    private String audioGuidance;
    private String poseImageName;
    private int endPoseId;

    /**
     * No-argument constructor for building an item with setters; fields start as null or 0.
     */
    public PoseItem() {
    }

    public String getPoseName() {
        return poseName;
    }

    public void setPoseName(String poseName) {
        this.poseName = poseName;
    }

    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public void setSanskritName(String sanskritName) {
        this.sanskritName = sanskritName;
    }


    public int getEndPoseId() {
        return endPoseId;
    }

    public void setEndPoseId(int endPoseId) {
        this.endPoseId = endPoseId;
    }

    public String getPoseDuration() {
        return poseDuration;
    }

    public void setPoseDuration(String poseDuration) {
        this.poseDuration = poseDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }



    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public void setPoseImageName(String poseImageName) {
        this.poseImageName = poseImageName;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getBlockId() {
        return blockId;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBlockDuration() {
        return blockDuration;
    }

    public void setBlockDuration(String blockDuration) {
        this.blockDuration = blockDuration;
    }

    /**
     * Used by Android to rebuild items from a parcel; newArray returns an array whose slots are
     * all null.
     */
    public static final Parcelable.Creator<PoseItem> CREATOR = new Parcelable.Creator<PoseItem>() {
        @Override
        public PoseItem createFromParcel(Parcel parcel) {
            return new PoseItem(parcel);
        }

        @Override
        public PoseItem[] newArray(int i) {
            return new PoseItem[i];
        }
    };

    /**
     * Reads the one Bundle written by writeToParcel and fills the fields from it, so the parcel
     * must hold that Bundle at its current read position.
     */
    public PoseItem(Parcel parcel) {
        this.readFromBundle(parcel.readBundle());
    }

    /**
     * Builds a fresh Bundle on every call, with one entry per field; null strings are stored as
     * null values.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("poseName", this.poseName);
        bundle.putString("partType", this.partType);
        bundle.putString("videoLink", this.videoLink);
        bundle.putString("audioLink", this.audioLink);
        bundle.putString("fileName", this.fileName);
        bundle.putString("sanskritName", this.sanskritName);
        bundle.putString("imagePath", this.imagePath);
        bundle.putString("poseDuration", this.poseDuration);
        bundle.putString("videoId", this.videoId);
        bundle.putString("audioId", this.audioId);
        bundle.putString("videoCount", this.videoCount);
        bundle.putString("audioCount", this.audioCount);
        bundle.putInt("pauseTime", this.pauseTime);
        bundle.putString("speed", this.speed);
        bundle.putInt("blockId", this.blockId);
        bundle.putString("blockName", this.blockName);
        bundle.putString("blockDuration", this.blockDuration);
        bundle.putString("audioGuidance", this.audioGuidance);
        bundle.putString("poseImageName", this.poseImageName);
        bundle.putInt("endPoseId", this.endPoseId);
        return bundle;
    }

    /**
     * Overwrites every field from the bundle. A missing string key yields null and a missing int
     * key yields 0, so a Bundle lacking some keys still loads without error, leaving those fields
     * empty.
     */
    void readFromBundle(Bundle bundle) {
        this.poseName = bundle.getString("poseName");
        this.partType = bundle.getString("partType");
        this.videoLink = bundle.getString("videoLink");
        this.audioLink = bundle.getString("audioLink");
        this.fileName = bundle.getString("fileName");
        this.sanskritName = bundle.getString("sanskritName");
        this.imagePath = bundle.getString("imagePath");
        this.poseDuration = bundle.getString("poseDuration");
        this.videoId = bundle.getString("videoId");
        this.audioId = bundle.getString("audioId");
        this.videoCount = bundle.getString("videoCount");
        this.audioCount = bundle.getString("audioCount");
        this.pauseTime = bundle.getInt("pauseTime");
        this.speed = bundle.getString("speed");
        this.blockId = bundle.getInt("blockId");
        this.blockName = bundle.getString("blockName");
        this.blockDuration = bundle.getString("blockDuration");
        this.audioGuidance = bundle.getString("audioGuidance");
        this.poseImageName = bundle.getString("poseImageName");
        this.endPoseId = bundle.getInt("endPoseId");
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; the content is only strings and ints.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is ignored; the whole object goes in as a single Bundle.
        parcel.writeBundle(this.toBundle());
    }
}
