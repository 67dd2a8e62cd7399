/*
 * Describes one class of a program, with id, pose count, points, level, duration, type, content
 * type, media names, description and creation time. It round-trips through an Android Bundle:
 * toBundle writes each field under a fixed key and the Bundle constructor reads them back through
 * readFromBundle, so both sides must keep the same key names. The creation time travels as epoch
 * milliseconds and is optional.
 */
package com.calvora.yogadb.model;

import android.os.Bundle;

import java.util.Date;

public class YogaClass {
    private int classId;
    private int posesCount;
    private int kriyaPoints;
    private String level;
    private String duration;
    private int backgroundImageId;
    private String type;
    private String name;
    private String contentType;
    private String audioGuidance;
    private String videoFileName;
    private String backgroundImage;
    private String classDescription;

    /**
     * setCreatedAt stores the given reference and getCreatedAt returns that same object.
     */
    private Date createdAt;

    /**
     * Empty instance for filling with setters; ints start at 0, and strings and createdAt at null.
     */
    public YogaClass() {
    }

    /**
     * Loads every field from the bundle at once, so the bundle must not be null.
     */
    public YogaClass(Bundle bundle) {
        readFromBundle(bundle);
    }

    /**
     * Missing int keys read as 0 and missing string keys as null, so a partial bundle loads
     * without error.
     */
    private void readFromBundle(Bundle bundle) {
        this.classId = bundle.getInt("classId");
        this.posesCount = bundle.getInt("posesCount");
        this.kriyaPoints = bundle.getInt("kriyaPoints");
        this.duration = bundle.getString("duration");
        this.level = bundle.getString("level");
        this.type = bundle.getString("type");
        this.name = bundle.getString("name");
        this.contentType = bundle.getString("contentType");
        this.audioGuidance = bundle.getString("audioGuidance");
        this.videoFileName = bundle.getString("videoFileName");
        this.backgroundImage = bundle.getString("backgroundImage");
        this.classDescription = bundle.getString("classDescription");
        // backgroundImageId is read from the key difficulty, the same key toBundle writes it
        // under, so the value survives a round trip; renaming that key must be done in both
        // places.
        this.backgroundImageId = bundle.getInt("difficulty");
        // containsKey guards the long read: without it a missing key would give 0, and createdAt
        // would become the epoch start rather than staying null.
        if (bundle.containsKey("createdAt"))
        this.createdAt = new Date(bundle.getLong("createdAt"));
    }

    /**
     * Returns a new Bundle on each call, holding the same set of keys readFromBundle reads; Bundle
     * entries have no order, so classDescription being written last changes nothing.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("classId", this.classId);
        bundle.putInt("posesCount", this.posesCount);
        bundle.putInt("kriyaPoints", this.kriyaPoints);
        bundle.putString("duration", this.duration);
        bundle.putString("level", this.level);
        bundle.putString("type", this.type);
        bundle.putString("name", this.name);
        bundle.putString("contentType", this.contentType);
        bundle.putString("audioGuidance", this.audioGuidance);
        bundle.putString("videoFileName", this.videoFileName);
        bundle.putString("backgroundImage", this.backgroundImage);
        bundle.putInt("difficulty", this.backgroundImageId);


        // createdAt is written as epoch milliseconds from Date.getTime, and only when it is set.
        // When it is null the key is absent, and readFromBundle leaves createdAt null.
        if(getCreatedAt() != null)
        bundle.putLong("createdAt", this.getCreatedAt().getTime());

        bundle.putString("classDescription", this.classDescription);
        return bundle;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public int getClassId() {
        return classId;
    }

    public void setPosesCount(int posesCount) {
        this.posesCount = posesCount;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getPosesCount() {
        return posesCount;
    }

    public void setKriyaPoints(int kriyaPoints) {
        this.kriyaPoints = kriyaPoints;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getKriyaPoints() {
        return kriyaPoints;
    }

    public void setBackgroundImageId(int backgroundImageId) {
        this.backgroundImageId = backgroundImageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getLevel() {
        return level;
    }

    public void setAudioGuidance(String audioGuidance) {
        this.audioGuidance = audioGuidance;
    }

    public String getType() {
        return type;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getName() {
        return name;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setClassDescription(String classDescription) {
        this.classDescription = classDescription;
    }

    public String getAudioGuidance() {
        return audioGuidance;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public int getBackgroundImageId() {
        return backgroundImageId;
    }

    public String getClassDescription() {
        return classDescription;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
