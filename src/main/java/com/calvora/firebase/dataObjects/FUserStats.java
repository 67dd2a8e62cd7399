/*
 * Holds a user's progress and settings: the current program and class index, durations and goals,
 * unlocked class and program ids, social-follow flags, points, subscription type fields and
 * responses to prompts. The createWithDefaults factory gives a new record its starting state, and
 * everything else is read and written through plain bean accessors.
 */
package com.calvora.firebase.dataObjects;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import annotations.FirebaseDataObject;

import subscriptions.SubscriptionType;

@FirebaseDataObject
@Keep
public class FUserStats {

    private int currentProgramId;

    private int currentProgramClassIndex;

    private int totalDuration;

    private int weeklyGoal;

    /**
     * Both lists start empty rather than null, so a freshly built instance returns a usable list;
     * a setter can still replace one with null.
     */
    private List<Integer> unlockedClasses = new ArrayList<>();

    private List<Integer> unlockedPrograms = new ArrayList<>();

    private boolean facebookLike, instagramFollow, twitterFollow;

    private int kriyaDuration, kriyaPts;

    private boolean rewardsEnabled;

    /**
     * Stored as ints; createWithDefaults fills subscriptionType from
     * SubscriptionType.NONE.getValue(), while subscriptionTypeOverride stays at its default 0.
     */
    private int subscriptionType, subscriptionTypeOverride;

    private int appRatingPromotionComplete;

    /**
     * Boxed Boolean so null can mean no response has been recorded; createWithDefaults leaves both
     * of these null.
     */
    private Boolean goalUserResponse;

    private Boolean reminderUserResponse;

    public int getAppRatingPromotionComplete() {
        return appRatingPromotionComplete;
    }

    public int getCurrentProgramClassIndex() {
        return currentProgramClassIndex;
    }

    public int getCurrentProgramId() {
        return currentProgramId;
    }

    public Boolean getGoalUserResponse() {
        return goalUserResponse;
    }

    public int getKriyaDuration() {
        return kriyaDuration;
    }

    public int getKriyaPts() {
        return kriyaPts;
    }

    public Boolean getReminderUserResponse() {
        return reminderUserResponse;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public int getSubscriptionTypeOverride() {
        return subscriptionTypeOverride;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this object's state directly.
     */
    public List<Integer> getUnlockedClasses() {
        return unlockedClasses;
    }

    /**
     * Same live-list behaviour as getUnlockedClasses.
     */
    public List<Integer> getUnlockedPrograms() { return unlockedPrograms; }

    public int getWeeklyGoal() {
        return weeklyGoal;
    }

    public boolean isFacebookLike() {
        return facebookLike;
    }

    public boolean isInstagramFollow() {
        return instagramFollow;
    }

    public boolean isRewardsEnabled() {
        return rewardsEnabled;
    }

    public boolean isTwitterFollow() {
        return twitterFollow;
    }

    public void setAppRatingPromotionComplete(int appRatingPromotionComplete) {
        this.appRatingPromotionComplete = appRatingPromotionComplete;
    }

    public void setCurrentProgramClassIndex(int currentProgramClassIndex) {
        this.currentProgramClassIndex = currentProgramClassIndex;
    }

    public void setCurrentProgramId(int currentProgramId) {
        this.currentProgramId = currentProgramId;
    }

    public void setFacebookLike(boolean facebookLike) {
        this.facebookLike = facebookLike;
    }

    public void setGoalUserResponse(Boolean goalUserResponse) {
        this.goalUserResponse = goalUserResponse;
    }

    public void setInstagramFollow(boolean instagramFollow) {
        this.instagramFollow = instagramFollow;
    }

    public void setKriyaDuration(int kriyaDuration) {
        this.kriyaDuration = kriyaDuration;
    }

    public void setKriyaPts(int kriyaPts) {
        this.kriyaPts = kriyaPts;
    }

    public void setReminderUserResponse(Boolean reminderUserResponse) {
        this.reminderUserResponse = reminderUserResponse;
    }

    public void setRewardsEnabled(boolean rewardsEnabled) {
        this.rewardsEnabled = rewardsEnabled;
    }

    public void setSubscriptionType(int subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setSubscriptionTypeOverride(int subscriptionTypeOverride) {
        this.subscriptionTypeOverride = subscriptionTypeOverride;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTwitterFollow(boolean twitterFollow) {
        this.twitterFollow = twitterFollow;
    }

    /**
     * Stores the given reference without copying; later changes by the caller show here too.
     */
    public void setUnlockedClasses(List<Integer> unlockedClasses) {
        this.unlockedClasses = unlockedClasses;
    }

    public void setUnlockedPrograms(List<Integer> unlockedPrograms) {
        this.unlockedPrograms = unlockedPrograms;
    }

    public void setWeeklyGoal(int weeklyGoal) {
        this.weeklyGoal = weeklyGoal;
    }

    /**
     * Starts on program 1 at class index 0 with rewards enabled and subscription type NONE; every
     * other field keeps its Java default (0, false or null) and both lists stay empty.
     */
    public static FUserStats createWithDefaults() {
        FUserStats userStats = new FUserStats();
        userStats.setRewardsEnabled(true);
        userStats.setCurrentProgramId(1);
        userStats.setCurrentProgramClassIndex(0);
        userStats.setSubscriptionType(SubscriptionType.NONE.getValue());
        return userStats;
    }

}
