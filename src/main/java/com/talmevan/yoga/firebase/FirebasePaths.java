package com.talmevan.yoga.firebase;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

/**
 * The user id is placed under the Users, UserData, UserPInfo and UserFeedback nodes. UserTips has
 * no user id and is shared by everyone.
 */
public class FirebasePaths {

    /**
     * The root reference is taken once, when the class is first loaded. Every path below starts
     * from it.
     */
    private static final DatabaseReference firebaseDatabase;

    static {
        firebaseDatabase = FirebaseDatabase.a().b();
    }

    public static DatabaseReference getPersonalInfoRef() {
        return firebaseDatabase.a("UserPInfo").a(getUserId());
    }

    public static DatabaseReference getReminderRef(String dbKey) {
        return getRemindersRef().a(dbKey);

    }

    /**
     * The tip id is turned into text for the query, e.g. 7 becomes "7".
     */
    public static Query getTipRef(int tipID) {
        return getTipsRef().e().d(String.valueOf(tipID));
    }

    /**
     * Queries the user's Classes on the createdOn child with since in epoch milliseconds.
     * FirebaseWriter.saveClassView writes that child as a number.
     */
    public static Query getClassesSinceRef(long since) {
        return firebaseDatabase.a("UserData")
                .a(getUserId())
                .a("Classes")
                .e("createdOn")
                .a(since);
    }

    public static DatabaseReference getFeedbackRef() {
        return firebaseDatabase.a("UserFeedback").a(getUserId());
    }

    public static DatabaseReference getUserRef() {
        return firebaseDatabase.a("Users").a(getUserId());
    }

    public static DatabaseReference getEmailRef() {
        return firebaseDatabase.a("Users").a(getUserId()).a("email");
    }

    public static DatabaseReference getNameRef() {
        return firebaseDatabase.a("Users").a(getUserId()).a("name");
    }

    public static DatabaseReference getBirthdayRef() {
        return firebaseDatabase.a("Users").a(getUserId()).a("birthday");
    }

    public static DatabaseReference getGenderRef() {
        return firebaseDatabase.a("Users").a(getUserId()).a("gender");
    }

    public static DatabaseReference getProfilePicRef() {
        return getUserRef().a("profilePicURL");
    }

    /**
     * The getters below are children of this node. Writes here through saveStats, saveUserProgress
     * and saveUserResponse therefore touch the same data as the single-field writes.
     */
    public static DatabaseReference getUserStatsRef() {
        return firebaseDatabase
                .a("UserData")
                .a(getUserId())
                .a("UserStats");
    }

    public static DatabaseReference getKriyaPtsRef() {
        return getUserStatsRef().a("kriyaPts");
    }

    public static DatabaseReference getCurrentClassIndexRef() {
        return getUserStatsRef().a("currentProgramClassIndex");
    }

    public static DatabaseReference getAppRatingRef() {
        return getUserStatsRef().a("appRatingPromotionComplete");
    }

    public static DatabaseReference getWeeklyGoalRef() {
        return getUserStatsRef().a("weeklyGoal");
    }

    public static DatabaseReference getSubscriptionTypeRef() {
        return getUserStatsRef().a("subscriptionType");
    }

    public static DatabaseReference getUnlockedClassesRef() {
        return getUserStatsRef().a("unlockedClasses");
    }

    public static DatabaseReference getUnlockedProgramsRef() {
        return getUserStatsRef().a("unlockedPrograms");
    }

    public static DatabaseReference getClassesRef() {
        return firebaseDatabase
                .a("UserData")
                .a(getUserId())
                .a("Classes");
    }

    public static DatabaseReference getBadgesRef() {
        return firebaseDatabase
                .a("UserData")
                .a(getUserId())
                .a("Badges");
    }

    public static DatabaseReference getRemindersRef() {
        return firebaseDatabase
                .a("UserData")
                .a(getUserId())
                .a("Reminders");
    }

    public static DatabaseReference getTipsRef() {
        return firebaseDatabase.a("UserTips");
    }

    /**
     * Read again on every path build with no caching, so refs built before and after a sign-in
     * change point at different users.
     */
    private static String getUserId() {
        return FirebaseAuth.getInstance().a().a();
    }
}
