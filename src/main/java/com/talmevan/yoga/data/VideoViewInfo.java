/*
 * Carries one viewing's numbers and feedback as a mutable bean that can be rebuilt from an Android
 * Bundle. toBundle writes all thirteen fields under keys equal to their field names, and the
 * Bundle constructor reads the same keys back, so a round trip returns the same values. Setters
 * keep whatever they are given, with no range or null checks.
 */
package com.talmevan.yoga.data;

import android.os.Bundle;

/**
 * One viewing of a class and the feedback on it. The video screen fills the view time, completed
 * fraction and time; the class screen adds the class id and the points earned; the feedback
 * dialog adds the answers. It travels between them as a Bundle holding every field.
 */
public class VideoViewInfo {

    private int classID;
    private int viewTime;
    /**
     * Stored as given; nothing here keeps it between 0 and 1.
     */
    private float completedFraction;
    private long viewedOn;
    private int kriyaPointsEarned;
    /**
     * Seven boolean answers follow; false is both the default and the value read back when a key
     * is absent.
     */
    private boolean classLength;
    private boolean classSpeed;
    private boolean classEffectiveness;
    private boolean classDifficulty;
    private boolean voiceOver;
    private boolean backgroundMusic;
    /**
     * The only field that can be null: it starts as null, and a missing key reads back as null.
     */
    private String additionalComments;
    /**
     * Stored as given, with no range check.
     */
    private int classRating;

    /**
     * Every field starts at its Java default: 0, 0f, 0L, false or null.
     */
    public VideoViewInfo() {
    }

    /**
     * A missing key yields the Bundle getter's default (0, 0f, 0L, false or null) rather than an
     * error, so a partial Bundle still builds an object without complaint. A null bundle throws
     * NullPointerException at the first read.
     */
    public VideoViewInfo(Bundle bundle) {
        classID = bundle.getInt("classID");
        viewTime = bundle.getInt("viewTime");
        completedFraction = bundle.getFloat("completedFraction");
        viewedOn = bundle.getLong("viewedOn");
        kriyaPointsEarned = bundle.getInt("kriyaPointsEarned");
        classLength = bundle.getBoolean("classLength");
        classSpeed = bundle.getBoolean("classSpeed");
        classEffectiveness = bundle.getBoolean("classEffectiveness");
        classDifficulty = bundle.getBoolean("classDifficulty");
        voiceOver = bundle.getBoolean("voiceOver");
        backgroundMusic = bundle.getBoolean("backgroundMusic");
        additionalComments = bundle.getString("additionalComments");
        classRating = bundle.getInt("classRating");
    }

    /**
     * Keys must stay identical to those read by the Bundle constructor; if one side is renamed,
     * that field comes back as its default with no error. Each call returns a new Bundle.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("classID", classID);
        bundle.putInt("viewTime", viewTime);
        bundle.putFloat("completedFraction", completedFraction);
        bundle.putLong("viewedOn", viewedOn);
        bundle.putInt("kriyaPointsEarned", kriyaPointsEarned);
        bundle.putBoolean("classLength", classLength);
        bundle.putBoolean("classSpeed", classSpeed);
        bundle.putBoolean("classEffectiveness", classEffectiveness);
        bundle.putBoolean("classDifficulty", classDifficulty);
        bundle.putBoolean("voiceOver", voiceOver);
        bundle.putBoolean("backgroundMusic", backgroundMusic);
        bundle.putString("additionalComments", additionalComments);
        bundle.putInt("classRating", classRating);
        return bundle;
    }

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    /**
     * Seconds of play.
     */
    public int getViewTime() {
        return viewTime;
    }

    public void setViewTime(int viewTime) {
        this.viewTime = viewTime;
    }

    public float getCompletedFraction() {
        return completedFraction;
    }

    public void setCompletedFraction(float completedFraction) {
        this.completedFraction = completedFraction;
    }

    /**
     * Epoch milliseconds.
     */
    public long getViewedOn() {
        return viewedOn;
    }

    public void setViewedOn(long viewedOn) {
        this.viewedOn = viewedOn;
    }

    public int getKriyaPointsEarned() {
        return kriyaPointsEarned;
    }

    public void setKriyaPointsEarned(int kriyaPointsEarned) {
        this.kriyaPointsEarned = kriyaPointsEarned;
    }

    public boolean isClassLength() {
        return classLength;
    }

    public void setClassLength(boolean classLength) {
        this.classLength = classLength;
    }

    public boolean isClassSpeed() {
        return classSpeed;
    }

    public void setClassSpeed(boolean classSpeed) {
        this.classSpeed = classSpeed;
    }

    public boolean isClassEffectiveness() {
        return classEffectiveness;
    }

    public void setClassEffectiveness(boolean classEffectiveness) {
        this.classEffectiveness = classEffectiveness;
    }

    public boolean isClassDifficulty() {
        return classDifficulty;
    }

    public void setClassDifficulty(boolean classDifficulty) {
        this.classDifficulty = classDifficulty;
    }

    public boolean isVoiceOver() {
        return voiceOver;
    }

    public void setVoiceOver(boolean voiceOver) {
        this.voiceOver = voiceOver;
    }

    public boolean isBackgroundMusic() {
        return backgroundMusic;
    }

    public void setBackgroundMusic(boolean backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public String getAdditionalComments() {
        return additionalComments;
    }

    public void setAdditionalComments(String additionalComments) {
        this.additionalComments = additionalComments;
    }

    public int getClassRating() {
        return classRating;
    }

    public void setClassRating(int classRating) {
        this.classRating = classRating;
    }
}
