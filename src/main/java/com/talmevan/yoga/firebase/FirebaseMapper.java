/*
 * Converts between the records stored in the Realtime Database and the app's own model objects,
 * with each method building a new target object from a single source. Where a timestamp is
 * present, the stored record holds it as epoch milliseconds and the app model holds it as a Date,
 * so each conversion wraps it with new Date(...) or unwraps it with getTime().
 * FirebaseUserRepository uses the record-to-model methods when it turns snapshots into app values.
 */
package com.talmevan.yoga.firebase;

import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.firebase.model.Badge;
import com.talmevan.yoga.firebase.model.ClassRecord;
import com.talmevan.yoga.firebase.model.ReminderRecord;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.calvora.yogadb.model.HistoryEntry;
import com.calvora.yogadb.model.YogaClass;

import java.util.Date;

public class FirebaseMapper {


    /**
     * Inverse of toBadge: the id becomes the badge id and the Date becomes milliseconds;
     * getCreatedDate must not be null because its getTime() supplies the stored value.
     */
    public static Badge toFirebaseBadge(HistoryEntry historyEntry) {
        final Badge badge = new Badge();
        badge.setBadgeId(historyEntry.getId());
        badge.setCreatedOn(historyEntry.getCreatedDate().getTime());
        return badge;
    }

    /**
     * dbKey is not set here, since the record does not carry its own key; the repository fills it
     * from the snapshot key after calling this.
     */
    public static ReminderSlot toReminder(ReminderRecord firebaseReminder) {
        ReminderSlot reminderSlot = new ReminderSlot();
        reminderSlot.setDayOfWeek(firebaseReminder.getDayOfWeek());
        reminderSlot.setMinute(firebaseReminder.getMinute());
        reminderSlot.setHour(firebaseReminder.getHour());
        reminderSlot.setCreatedOn(new Date(firebaseReminder.getCreatedOn()));
        return reminderSlot;
    }

    /**
     * Builds a fresh UserProgress by copying each listed field from the deserialized one;
     * firebaseGoal must not be null, as every field is read from it.
     */
    public static UserProgress toUserStats(UserProgress firebaseGoal) {
        final UserProgress userProgress = new UserProgress();

        userProgress.setWeeklyGoal(firebaseGoal.getWeeklyGoal());
        userProgress.setCurrentProgramId(firebaseGoal.getCurrentProgramId());
        userProgress.setCurrentProgramClassIndex(firebaseGoal.getCurrentProgramClassIndex());
        userProgress.setFacebookLike(firebaseGoal.isFacebookLike());
        userProgress.setTwitterFollow(firebaseGoal.isTwitterFollow());
        userProgress.setKriyaDuration(firebaseGoal.getKriyaDuration());
        userProgress.setKriyaPts(firebaseGoal.getKriyaPts());
        userProgress.setGoalUserResponse(firebaseGoal.getGoalUserResponse());
        userProgress.setReminderUserResponse(firebaseGoal.getReminderUserResponse());
        userProgress.setSubscriptionType(firebaseGoal.getSubscriptionType());
        userProgress.setSubscriptionTypeOverride(firebaseGoal.getSubscriptionTypeOverride());
        userProgress.setTotalDuration(firebaseGoal.getTotalDuration());
        userProgress.setUnlockedClasses(firebaseGoal.getUnlockedClasses());
        userProgress.setUnlockedPrograms(firebaseGoal.getUnlockedPrograms());
        userProgress.setAppRatingPromotionComplete(firebaseGoal.getAppRatingPromotionComplete());

        return userProgress;
    }

    /**
     * The id and the date the badge was earned (createdOn) survive.
     */
    public static HistoryEntry toBadge(Badge badge) {
        final HistoryEntry historyEntry = new HistoryEntry();
        historyEntry.setId(badge.getBadgeId());
        // createdOn is in the epoch milliseconds that toFirebaseBadge writes, so a round trip
        // through both methods keeps the same instant.
        historyEntry.setCreatedDate(new Date(badge.getCreatedOn()));
        return historyEntry;
    }

    /**
     * Only createdAt and classId are carried over, and classRecord must not be null; createdOn of
     * 0 would give a Date at the epoch rather than an unset date.
     */
    public static YogaClass toYogaClass(ClassRecord classRecord) {
        final YogaClass yogaClass = new YogaClass();
        yogaClass.setCreatedAt(new Date(classRecord.getCreatedOn()));
        yogaClass.setClassId(classRecord.getClassId());
        return yogaClass;
    }
}
