/*
 * Holds a user's progress and settings as a Realtime Database model mapped through its getters and
 * setters, with unknown stored fields ignored. createWithDefaults gives the starting state for a
 * new user; the no-argument constructor leaves every field at Java defaults apart from the two
 * lists. Most fields are primitives, so a missing stored value reads as 0 or false, while
 * goalUserResponse and reminderUserResponse are Boolean objects, letting null stand for no answer
 * given. The two unlocked lists are handed out and stored by reference, not copied.
 */
package com.talmevan.yoga.firebase.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.List;

@IgnoreExtraProperties
public class UserProgress {

    /**
     * rewardsEnabled is assigned directly because it has no setter. The user starts in program 1
     * at class index 0 with subscription type and override 0; all other fields keep 0, false, null
     * or empty lists.
     */
    public static UserProgress createWithDefaults() {
        UserProgress userProgress = new UserProgress();
        userProgress.rewardsEnabled = true;
        userProgress.setCurrentProgramId(1);
        userProgress.setCurrentProgramClassIndex(0);
        userProgress.setSubscriptionType(0);
        userProgress.setSubscriptionTypeOverride(0);
        return userProgress;
    }

    private int appRatingPromotionComplete;
    private int currentProgramClassIndex;
    private int currentProgramId;
    private boolean facebookLike;
    /**
     * null means the user never answered; true or false is an actual answer.
     */
    private Boolean goalUserResponse;
    private int kriyaDuration;
    private int kriyaPts;
    private Boolean reminderUserResponse;
    /**
     * false from the plain constructor; only createWithDefaults turns it on.
     */
    private boolean rewardsEnabled;
    private int subscriptionType;
    private int subscriptionTypeOverride;
    private int totalDuration;
    private boolean twitterFollow;
    /**
     * Both lists start empty, so a new object never returns null from their getters unless a
     * setter stores null.
     */
    private List<Integer> unlockedClasses = new ArrayList<>();
    private List<Integer> unlockedPrograms = new ArrayList<>();
    private int weeklyGoal;

    public int getAppRatingPromotionComplete() {
        return appRatingPromotionComplete;
    }

    public int getCurrentProgramClassIndex() {
        return currentProgramClassIndex;
    }

    public int getCurrentProgramId() {
        return currentProgramId;
    }

    public boolean isFacebookLike() {
        return facebookLike;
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

    public boolean isRewardsEnabled() {
        return rewardsEnabled;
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

    public boolean isTwitterFollow() {
        return twitterFollow;
    }

    /**
     * Returns the live list; adding to it changes this object.
     */
    public List<Integer> getUnlockedClasses() {
        return unlockedClasses;
    }

    public List<Integer> getUnlockedPrograms() {
        return unlockedPrograms;
    }

    public int getWeeklyGoal() {
        return weeklyGoal;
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

    public void setKriyaDuration(int kriyaDuration) {
        this.kriyaDuration = kriyaDuration;
    }

    public void setKriyaPts(int kriyaPts) {
        this.kriyaPts = kriyaPts;
    }

    public void setReminderUserResponse(Boolean reminderUserResponse) {
        this.reminderUserResponse = reminderUserResponse;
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
     * Keeps the caller's list itself, so later changes to that list show up here.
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
}
