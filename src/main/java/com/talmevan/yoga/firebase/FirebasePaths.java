/*
 * Builds the Realtime Database references and queries that the app reads and writes, all derived
 * from one root reference taken when the class loads. Per-user data is keyed by the signed-in
 * user's uid: profile fields sit under Users/<uid>, stats, classes, badges and reminders under
 * UserData/<uid>, feedback under UserFeedback/<uid>, and personal info under UserPInfo/<uid>. Tips
 * live in the shared UserTips node. Every public method except getTipsRef and getTipRef looks up
 * the uid again on each call, so the references it returns follow whoever is signed in at that
 * moment.
 */
package com.talmevan.yoga.firebase;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class FirebasePaths {

    /**
     * Root reference that every builder extends; because it is obtained in the static initializer,
     * the default Firebase app must be initialized before this class is first touched.
     */
    private static final DatabaseReference firebaseDatabase;

    static {
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
    }

    public static DatabaseReference getPersonalInfoRef() {
        return firebaseDatabase.child("UserPInfo").child(getUserId());
    }

    /**
     * dbKey is the push key under Reminders that the repository stores in ReminderSlot when
     * reading, so this addresses exactly the child a reminder was saved to.
     */
    public static DatabaseReference getReminderRef(String dbKey) {
        return getRemindersRef().child(dbKey);

    }

    /**
     * Matches the UserTips child whose key is the id as text, for example tip 7 selects the child
     * keyed "7"; the query yields at most one child because keys are unique.
     */
    public static Query getTipRef(int tipID) {
        return getTipsRef().orderByKey().equalTo(String.valueOf(tipID));
    }

    /**
     * Returns only this user's classes whose createdOn is at or after since (epoch milliseconds),
     * ordered by createdOn; saveClassView writes that field, which is what makes these entries
     * match.
     */
    public static Query getClassesSinceRef(long since) {
        return firebaseDatabase.child("UserData")
                .child(getUserId())
                .child("Classes")
                .orderByChild("createdOn")
                .startAt(since);
    }

    public static DatabaseReference getFeedbackRef() {
        return firebaseDatabase.child("UserFeedback").child(getUserId());
    }

    public static DatabaseReference getUserRef() {
        return firebaseDatabase.child("Users").child(getUserId());
    }

    public static DatabaseReference getEmailRef() {
        return firebaseDatabase.child("Users").child(getUserId()).child("email");
    }

    public static DatabaseReference getNameRef() {
        return firebaseDatabase.child("Users").child(getUserId()).child("name");
    }

    public static DatabaseReference getBirthdayRef() {
        return firebaseDatabase.child("Users").child(getUserId()).child("birthday");
    }

    public static DatabaseReference getGenderRef() {
        return firebaseDatabase.child("Users").child(getUserId()).child("gender");
    }

    public static DatabaseReference getProfilePicRef() {
        return getUserRef().child("profilePicURL");
    }

    /**
     * The single-field helpers below address children of this node, so a setValue on one of them
     * changes that field and leaves the rest of UserStats alone.
     */
    public static DatabaseReference getUserStatsRef() {
        return firebaseDatabase
                .child("UserData")
                .child(getUserId())
                .child("UserStats");
    }

    public static DatabaseReference getKriyaPtsRef() {
        return getUserStatsRef().child("kriyaPts");
    }

    public static DatabaseReference getCurrentClassIndexRef() {
        return getUserStatsRef().child("currentProgramClassIndex");
    }

    public static DatabaseReference getAppRatingRef() {
        return getUserStatsRef().child("appRatingPromotionComplete");
    }

    public static DatabaseReference getWeeklyGoalRef() {
        return getUserStatsRef().child("weeklyGoal");
    }

    public static DatabaseReference getSubscriptionTypeRef() {
        return getUserStatsRef().child("subscriptionType");
    }

    public static DatabaseReference getUnlockedClassesRef() {
        return getUserStatsRef().child("unlockedClasses");
    }

    public static DatabaseReference getUnlockedProgramsRef() {
        return getUserStatsRef().child("unlockedPrograms");
    }

    public static DatabaseReference getClassesRef() {
        return firebaseDatabase
                .child("UserData")
                .child(getUserId())
                .child("Classes");
    }

    public static DatabaseReference getBadgesRef() {
        return firebaseDatabase
                .child("UserData")
                .child(getUserId())
                .child("Badges");
    }

    public static DatabaseReference getRemindersRef() {
        return firebaseDatabase
                .child("UserData")
                .child(getUserId())
                .child("Reminders");
    }

    public static DatabaseReference getTipsRef() {
        return firebaseDatabase.child("UserTips");
    }

    /**
     * A user must be signed in: getCurrentUser() returns null otherwise and getUid() then throws,
     * so none of the per-user paths can be built before sign-in.
     */
    private static String getUserId() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
}
