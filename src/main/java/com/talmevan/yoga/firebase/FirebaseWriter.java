/*
 * Writes the signed-in user's data to the Realtime Database through references from FirebasePaths.
 * Most methods call setValue, which replaces the target node. saveUserProgress and
 * saveUserResponse call updateChildren, so only the listed UserStats keys change. Reminders,
 * badges, class views and feedback are saved under push() keys, so each save adds a new child.
 * Every method returns void and ignores the write's Task, so callers get no signal of completion
 * or failure. addKriyaPts is the one method that reads before it writes.
 */
package com.talmevan.yoga.firebase;

import android.support.v4.util.ArrayMap;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.data.VideoViewInfo;
import com.talmevan.yoga.firebase.kelvinapps.rxfirebase.RxFirebaseQueries;
import com.talmevan.yoga.firebase.model.Badge;
import com.talmevan.yoga.firebase.model.ReminderRecord;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.firebase.model.UserRecord;
import com.talmevan.yoga.utils.ErrorActions;
import com.talmevan.yoga.utils.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.functions.Actions;
import rx.functions.Func1;

public class FirebaseWriter {


    public static void saveWeeklyGoal(int weeklyGoal) {
        FirebasePaths.getWeeklyGoalRef().setValue(weeklyGoal);
    }

    /**
     * push() creates a new unique child key; that key becomes ReminderSlot.dbKey when the
     * repository reads reminders back.
     */
    public static void saveReminder(ReminderRecord firebaseReminder) {
        final DatabaseReference pushReference = FirebasePaths.getRemindersRef().push();
        pushReference.setValue(firebaseReminder);
    }

    /**
     * Replaces the whole Users/<uid> node, so any child that the record does not carry, such as a
     * separately saved field, is removed.
     */
    public static void saveUser(UserRecord user) {
        FirebasePaths.getUserRef().setValue(user);
    }

    public static void saveBadge(Badge badge) {
        final DatabaseReference pushReference = FirebasePaths.getBadgesRef().push();
        pushReference.setValue(badge);
    }

    /**
     * Unlike saveUserProgress, this replaces the entire UserStats node, including unlocked lists
     * and subscription fields.
     */
    public static void saveStats(UserProgress userProgress) {
        FirebasePaths.getUserStatsRef().setValue(userProgress);
    }

    /**
     * getCreatedOn must not be null, since its milliseconds are stored. Each call pushes a new
     * child, so the same slot saved twice becomes two reminders.
     */
    public static void saveReminderSlot(ReminderSlot selectedSlot) {
        ReminderRecord reminderRecord = new ReminderRecord();
        reminderRecord.setDayOfWeek(selectedSlot.getDayOfWeek());
        reminderRecord.setHour(selectedSlot.getHour());
        reminderRecord.setMinute(selectedSlot.getMinute());
        reminderRecord.setCreatedOn(selectedSlot.getCreatedOn().getTime());
        saveReminder(reminderRecord);
    }

    /**
     * Patches only the listed keys, so weeklyGoal, subscriptionType, the unlocked lists and
     * appRatingPromotionComplete keep their stored values.
     */
    public static void saveUserProgress(UserProgress userProgress) {
        Map<String, Object> userObj = new ArrayMap<>(10);
        userObj.put("currentProgramId", userProgress.getCurrentProgramId());
        userObj.put("currentProgramClassIndex", userProgress.getCurrentProgramClassIndex());
        userObj.put("totalDuration", userProgress.getTotalDuration());
        userObj.put("kriyaDuration", userProgress.getKriyaDuration());
        userObj.put("kriyaPts", userProgress.getKriyaPts());
        userObj.put("twitterFollow", userProgress.isTwitterFollow());
        userObj.put("facebookLike", userProgress.isFacebookLike());
        // Null responses are left out because a null entry in updateChildren deletes that child;
        // skipping it keeps a previously stored answer.
        if (userProgress.getGoalUserResponse() != null)
            userObj.put("goalUserResponse", userProgress.getGoalUserResponse());
        if (userProgress.getReminderUserResponse() != null)
            userObj.put("reminderUserResponse", userProgress.getReminderUserResponse());
        FirebasePaths.getUserStatsRef().updateChildren(userObj);
    }

    /**
     * createdOn is what getClassesSinceRef filters on, so viewedOn decides which week a view
     * counts toward.
     */
    public static void saveClassView(VideoViewInfo videoViewInfo) {
        Map<String, Object> classObj = new ArrayMap<>(2);
        classObj.put("classId", videoViewInfo.getClassID());
        classObj.put("createdOn", videoViewInfo.getViewedOn());

        final DatabaseReference pushReference = FirebasePaths.getClassesRef().push();
        // The second argument of setValue is the node's priority, so viewedOn is stored both as
        // createdOn and as the priority.
        pushReference.setValue(classObj, videoViewInfo.getViewedOn());
    }

    public static void saveProfilePicUrl(String profilePicURL) {
        // The Object cast stores the value instead of resolving a child path
        FirebasePaths.getProfilePicRef().setValue(profilePicURL);
    }

    /**
     * Stored as epoch milliseconds, which userMapper turns back into a Date; birthday must not be
     * null.
     */
    public static void saveBirthday(Date birthday) {
        FirebasePaths.getBirthdayRef().setValue(birthday.getTime());
    }

    /**
     * The list replaces the previous one and is stored as children keyed by index 0, 1, 2 and so
     * on.
     */
    public static void saveUnlockedClasses(List<Integer> unlockedClassesList) {
        FirebasePaths.getUnlockedClassesRef().setValue(unlockedClassesList);
    }

    /**
     * Replaces the whole UserPInfo/<uid> node with the given map.
     */
    public static void savePersonalInfo(Map<String, String> personalInfo) {
        FirebasePaths.getPersonalInfoRef().setValue(personalInfo);
    }

    /**
     * caseType 1 sets goalUserResponse and caseType 2 sets reminderUserResponse, both in the
     * passed object and in UserStats. Any other value leaves both untouched and sends an empty
     * map, which changes nothing.
     */
    public static void saveUserResponse(boolean response, int caseType, UserProgress userProgress) {
        Map<String, Object> stringObjectMap = new ArrayMap<>(1);
        switch (caseType) {
            case 1:
                userProgress.setGoalUserResponse(response);
                stringObjectMap.put("goalUserResponse", userProgress.getGoalUserResponse());
                break;
            case 2:
                userProgress.setReminderUserResponse(response);
                stringObjectMap.put("reminderUserResponse", userProgress.getReminderUserResponse());
                break;
            default:
                break;
        }
        FirebasePaths.getUserStatsRef().updateChildren(stringObjectMap);
    }

    public static void saveUnlockedPrograms(List<Integer> unlockedPrograms) {
        FirebasePaths.getUnlockedProgramsRef().setValue(unlockedPrograms);
    }

    public static void saveName(String name) {
        FirebasePaths.getNameRef().setValue(name);
    }

    /**
     * Requires the dbKey set by observeReminders or loadReminders, since that key is the child
     * that gets removed.
     */
    public static void removeReminder(ReminderSlot reminderSlot) {
        FirebasePaths.getReminderRef(reminderSlot.getDbKey()).removeValue();
    }

    /**
     * Each call pushes a new feedback entry. Every true flag adds the same fixed text, and the
     * rating is included only when it is above 0, so 0 means not rated. For example, a slow class
     * rated 4 stores classSpeed, classRating 4 and classId.
     */
    public static void saveClassFeedback(VideoViewInfo videoViewInfo) {
        Map<String, Object> classFeedbackObj = new ArrayMap<>(10);

        if (videoViewInfo.isClassLength()) {
            classFeedbackObj.put("classLength", "To be Improved");
        }
        if (videoViewInfo.isClassSpeed()) {
            classFeedbackObj.put("classSpeed", "To be Improved");
        }
        if (videoViewInfo.isClassEffectiveness()) {
            classFeedbackObj.put("classEffectiveness", "To be Improved");
        }
        if (videoViewInfo.isClassDifficulty()) {
            classFeedbackObj.put("classDifficulty", "To be Improved");
        }
        if (videoViewInfo.isVoiceOver()) {
            classFeedbackObj.put("voiceOver", "To be Improved");
        }
        if (videoViewInfo.isBackgroundMusic()) {
            classFeedbackObj.put("classBackgroundMusic", "To be Improved");
        }
        if (StringUtils.isNotEmpty(videoViewInfo.getAdditionalComments())) {
            classFeedbackObj.put("additionalComments", videoViewInfo.getAdditionalComments());
        }
        if (videoViewInfo.getClassRating() > 0) {
            classFeedbackObj.put("classRating", videoViewInfo.getClassRating());
        }
        classFeedbackObj.put("classId", videoViewInfo.getClassID());
        final DatabaseReference reference = FirebasePaths.getFeedbackRef().push();
        reference.setValue(classFeedbackObj);
    }

    public static void saveCurrentClassIndex(int newClassIndex) {
        FirebasePaths.getCurrentClassIndexRef().setValue(newClassIndex);
    }

    public static void saveGender(String gender) {
        FirebasePaths.getGenderRef().setValue(gender);
    }

    public static void saveSubscriptionType(int subscriptionType) {
        FirebasePaths.getSubscriptionTypeRef().setValue(Integer.valueOf(subscriptionType));
    }

    public static void saveEmail(String email) {
        FirebasePaths.getEmailRef().setValue(email);
    }

    public static void saveAppRatingPromotionComplete(int appRatingPromotionComplete) {
        FirebasePaths.getAppRatingRef().setValue(appRatingPromotionComplete);
    }

    /**
     * Reads the current points once, then writes current plus points. A missing value counts as 0,
     * so adding 5 to nothing stores 5. The trailing subscribe() is what starts the read; without
     * it nothing is written. A failed read writes nothing and is logged.
     */
    public static void addKriyaPts(final int points) {
        RxFirebaseQueries.observeSingleValue(FirebasePaths.getKriyaPtsRef(), new Func1<DataSnapshot, Integer>() {
            @Override
            public Integer call(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    Integer kriyaPts = snapshot.getValue(Integer.class);
                    return kriyaPts != null ? kriyaPts : 0;
                }
                return 0;
            }
        }).map(new Func1<Integer, Void>() {
            @Override
            public Void call(Integer currentPoints) {
                saveKriyaPts(currentPoints + points);
                return null;
            }
        }).subscribe(Actions.empty(), ErrorActions.createErrorLogger("addKriyaPtsReadError"));
    }

    /**
     * Stores an absolute total, not an increment, so callers that want to add points go through
     * addKriyaPts.
     */
    public static void saveKriyaPts(int currentPts) {
        FirebasePaths.getKriyaPtsRef().setValue(currentPts);
    }
}
