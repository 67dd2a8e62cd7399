/*
 * Pose entry parcelled as a Bundle: toBundle puts each field under a key named after it,
 * writeToParcel writes that Bundle, and the Parcel constructor passes the read Bundle to
 * loadFromBundle, which reads the same keys. Unlike the badge and class models it extends nothing
 * and overrides neither equals nor hashCode, so two instances compare by reference. Most fields
 * are strings, including counts and durations; poseTime and endPoseId are the only ints. Accessors
 * exist for some fields only, and the rest move only through the Bundle.
 */
package com.talmevan.yoga.datalayer.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PoseDetails implements Parcelable {

    public static final Parcelable.Creator<PoseDetails> CREATOR = new Parcelable.Creator<PoseDetails>() {
        @Override
        public PoseDetails createFromParcel(Parcel in) {
            return new PoseDetails(in);
        }

        @Override
        public PoseDetails[] newArray(int size) {
            return new PoseDetails[size];
        }
    };
    private String poseName;
    private String partType;
    private String videoLink;
    private String audioLink;
    private String fileName;
    private String sanskritName;
    private String imagePath;
    /**
     * Kept as text; nothing here parses it or relates it to poseTime.
     */
    private String poseDuration;
    private String videoId;
    private String audioId;
    /**
     * Counts are held as strings and copied through the Bundle unchanged.
     */
    private String videoCount;
    private String audioCount;
    /**
     * Numeric time, separate from the text poseDuration; the two are set independently.
     */
    private int poseTime;
    private String speed;
    private String blockName;
    private String blockDuration;
    private String audioGuidance;
    private String poseImageName;
    /**
     * An int with no default beyond 0, which is also what a bundle without this key yields.
     */
    private int endPoseId;

    public PoseDetails() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the pose from the Bundle that writeToParcel wrote, so the two must use the same
     * keys.
     */
    public PoseDetails(Parcel in) {
        loadFromBundle(in.readBundle());
    }

    /**
     * Package-private. Missing keys give null for the strings and 0 for the two ints, e.g. a
     * bundle without "endPoseId" leaves endPoseId at 0.
     */
    void loadFromBundle(Bundle bundle) {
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
        this.poseTime = bundle.getInt("poseTime");
        this.speed = bundle.getString("speed");
        this.blockName = bundle.getString("blockName");
        this.blockDuration = bundle.getString("blockDuration");
        this.audioGuidance = bundle.getString("audioGuidance");
        this.poseImageName = bundle.getString("poseImageName");
        this.endPoseId = bundle.getInt("endPoseId");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(toBundle());
    }

    /**
     * Every field goes in under its own name, so a new field must be added both here and in
     * loadFromBundle; a null string is stored as null and read back as null.
     */
    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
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
        bundle.putInt("poseTime", this.poseTime);
        bundle.putString("speed", this.speed);
        bundle.putString("blockName", this.blockName);
        bundle.putString("blockDuration", this.blockDuration);
        bundle.putString("audioGuidance", this.audioGuidance);
        bundle.putString("poseImageName", this.poseImageName);
        bundle.putInt("endPoseId", this.endPoseId);
        return bundle;
    }

    @Override
    public String toString() {
        // poseTime is quoted like a string here, and endPoseId is not printed.
        return "PoseDetails{" +
                "poseName='" + poseName + '\'' +
                ", partType='" + partType + '\'' +
                ", videoLink='" + videoLink + '\'' +
                ", audioLink='" + audioLink + '\'' +
                ", fileName='" + fileName + '\'' +
                ", sanskritName='" + sanskritName + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", poseDuration='" + poseDuration + '\'' +
                ", videoId='" + videoId + '\'' +
                ", audioId='" + audioId + '\'' +
                ", videoCount='" + videoCount + '\'' +
                ", audioCount='" + audioCount + '\'' +
                ", poseTime='" + poseTime + '\'' +
                ", speed='" + speed + '\'' +
                ", blockName='" + blockName + '\'' +
                ", blockDuration='" + blockDuration + '\'' +
                ", audioGuidance='" + audioGuidance + '\'' +
                ", poseImageName='" + poseImageName + '\'' +
                '}';
    }

    /**
     * Returns 0 for a pose rebuilt from a bundle that lacked the key.
     */
    public int getEndPoseId() {
        return endPoseId;
    }

    public void setEndPoseId(int endPoseId) {
        this.endPoseId = endPoseId;
    }

    /**
     * Setter with no matching getter; the value is still carried by toBundle.
     */
    public void setPoseImageName(String poseImageName) {
        this.poseImageName = poseImageName;
    }

    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public String getPoseName() {
        return poseName;
    }

    public void setPoseName(String poseName) {
        this.poseName = poseName;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public void setSanskritName(String sanskritName) {
        this.sanskritName = sanskritName;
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

    /**
     * Returns the int time, not poseDuration's text.
     */
    public int getPoseTime() {
        return poseTime;
    }

    public void setPoseTime(int poseTime) {
        this.poseTime = poseTime;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * blockName and blockDuration are set separately; nothing here checks that they belong
     * together.
     */
    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    /**
     * Stored as text like poseDuration and carried unchanged through toBundle.
     */
    public void setBlockDuration(String blockDuration) {
        this.blockDuration = blockDuration;
    }
}
