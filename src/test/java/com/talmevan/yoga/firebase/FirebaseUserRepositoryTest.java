/*
 * Tests FirebaseUserRepository reads against data written through FirebaseWriter or directly to
 * the database. A new anonymous user signs in before each test, so each test reads only what it
 * wrote. One-shot reads are Singles resolved with MainLooperRx.await. Live reads are Observables
 * subscribed with a TestSubscriber, from which last takes the newest emission. Writes are not
 * awaited, so the main looper is idled before reading them back.
 */
package com.talmevan.yoga.firebase;

import com.calvora.yogadb.model.HistoryEntry;
import com.calvora.yogadb.model.YogaClass;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.data.UserProfile;
import com.talmevan.yoga.data.VideoViewInfo;
import com.talmevan.yoga.firebase.kelvinapps.rxfirebase.RxFirebaseQueries;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.firebase.model.UserRecord;
import com.talmevan.yoga.utils.CalendarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;
import rx.observers.TestSubscriber;

import static android.os.Looper.getMainLooper;
import static com.talmevan.yoga.firebase.MainLooperRx.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FirebaseUserRepository and FirebaseWriter on the local database stand-in, each test as a new guest. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseUserRepositoryTest {

    private final FirebaseUserRepository repository = new FirebaseUserRepository();

    @Before
    public void signInAsNewGuest() {
        FirebaseAuth.getInstance().signInAnonymously();
    }

    @Test
    public void classViewsAreReadBackByTheObservers() {
        // Both live counts are subscribed before any write, so the first emission can be checked
        // as zero and later ones reflect the writes.
        TestSubscriber<Integer> total = new TestSubscriber<>();
        TestSubscriber<Integer> daysThisWeek = new TestSubscriber<>();
        repository.observeTotalClassCount().subscribe(total);
        repository.observeActiveDaysThisWeek().subscribe(daysThisWeek);
        shadowOf(getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), last(total));

        // Four views sit around the start of this week: one day before, one and two hours after,
        // and one day after.
        Calendar weekStart = CalendarUtils.getStartOfWeek();
        saveClassView(3, weekStart, Calendar.DAY_OF_MONTH, -1);
        saveClassView(5, weekStart, Calendar.HOUR_OF_DAY, 1);
        saveClassView(76, weekStart, Calendar.HOUR_OF_DAY, 2);
        saveClassView(5, weekStart, Calendar.DAY_OF_MONTH, 1);
        shadowOf(getMainLooper()).idle();

        // Worked: all four views count toward the total of 4. Only the three at or after weekStart
        // fall in this week, and they cover two distinct days (weekStart's day and the next), so
        // active days is 2.
        assertEquals(Integer.valueOf(4), last(total));
        assertEquals(Integer.valueOf(2), last(daysThisWeek));
        // The three views this week come back in time order, so index 1 is class 76, two hours (2
        // × 3600000 ms) after weekStart.
        List<YogaClass> sinceWeekStart = await(repository.loadClassesThisWeek());
        assertEquals(3, sinceWeekStart.size());
        assertEquals(76, sinceWeekStart.get(1).getClassId());
        assertEquals(weekStart.getTimeInMillis() + 3600000L * 2, sinceWeekStart.get(1).getCreatedAt().getTime());
        assertEquals(4, await(repository.loadAllClasses()).size());
    }

    @Test
    public void partialStatsWritesKeepTheOtherFields() {
        // Full stats are written first, followed by two partial saves and an increment, to show
        // each write touches only its own fields.
        UserProgress stats = UserProgress.createWithDefaults();
        stats.setWeeklyGoal(3);
        stats.setKriyaPts(10);
        stats.setUnlockedClasses(Arrays.asList(3, 5));
        FirebaseWriter.saveStats(stats);

        stats.setWeeklyGoal(9);
        stats.setKriyaPts(12);
        FirebaseWriter.saveUserProgress(stats);
        FirebaseWriter.saveUserResponse(true, 1, stats);
        FirebaseWriter.addKriyaPts(5);
        shadowOf(getMainLooper()).idle();

        // Worked: Kriya points are 17, the 12 from a partial save plus the added 5. The weekly
        // goal stays at the first write's 3 though the object later held 9, so neither partial
        // save writes it. saveUserResponse sets only the goal answer, leaving the reminder answer
        // unset.
        UserProgress stored = await(repository.loadUserProgress());
        assertEquals(3, stored.getWeeklyGoal());
        assertEquals(17, stored.getKriyaPts());
        assertEquals(1, stored.getCurrentProgramId());
        assertEquals(Arrays.asList(3, 5), stored.getUnlockedClasses());
        assertEquals(Boolean.TRUE, stored.getGoalUserResponse());
        assertNull(stored.getReminderUserResponse());
    }

    @Test
    public void remindersAreListedWithTheirKeysAndDeletedByKey() {
        repository.saveReminder(reminder(2, 7, 30));
        repository.saveReminder(reminder(5, 18, 45));
        // The reminders come back in save order with their fields and the fixed creation date
        // intact.
        List<ReminderSlot> saved = await(repository.loadReminders());
        assertEquals(2, saved.size());
        assertEquals(7, saved.get(0).getHour());
        assertEquals(5, saved.get(1).getDayOfWeek());
        assertEquals(45, saved.get(1).getMinute());
        assertEquals(new Date(1000L), saved.get(1).getCreatedOn());

        // Subscribed after the saves, the live list drops the deleted reminder. The survivor
        // carries the same database key loadReminders gave it, which is what a delete by key
        // relies on.
        TestSubscriber<List<ReminderSlot>> live = new TestSubscriber<>();
        repository.observeReminders().subscribe(live);
        repository.deleteReminder(saved.get(0));
        shadowOf(getMainLooper()).idle();

        List<ReminderSlot> left = last(live);
        assertEquals(1, left.size());
        assertNotNull(left.get(0).getDbKey());
        assertEquals(saved.get(1).getDbKey(), left.get(0).getDbKey());
    }

    @Test
    public void aTipIsReadByIdAndTheTipsCountAsSynced() {
        // A tip is stored under UserTips/<id> as a one-element list; nothing is stored for id 9,
        // so that read yields null, and isSynced resolves true after this write.
        FirebaseDatabase.getInstance().getReference().child("UserTips").child("7").setValue(Arrays.asList("Breathe out slowly."));

        assertEquals("Breathe out slowly.", await(repository.observeTip(7).toSingle()));
        assertNull(await(repository.observeTip(9).toSingle()));
        assertTrue(await(repository.isSynced()));
    }

    @Test
    public void theUserRecordIsReadAsAProfileWithoutAnUnsetBirthday() {
        // A new guest has no user record, so the profile is null until one is saved.
        assertNull(await(repository.loadUserProfile()));
        UserRecord record = UserRecord.createWithDefaults();
        record.setName("Ana");
        record.setCreatedOn(5000L);
        FirebaseWriter.saveUser(record);
        // The gender is written apart from the record yet still appears in the profile, and the
        // record's unset birthday comes back as null.
        FirebaseWriter.saveGender("female");

        UserProfile profile = await(repository.loadUserProfile());
        assertEquals("Ana", profile.getName());
        assertEquals("female", profile.getGender());
        assertEquals(new Date(5000L), profile.getCreatedOn());
        assertNull(profile.getBirthday());
    }

    @Test
    public void earnedBadgesAreReadBackByIdAndCounted() {
        HistoryEntry earned = new HistoryEntry();
        earned.setId(9);
        earned.setCreatedDate(new Date());
        // The badge goes in through FirebaseMapper and comes back as a HistoryEntry with its id,
        // and the live count's first emission is 1.
        FirebaseWriter.saveBadge(FirebaseMapper.toFirebaseBadge(earned));

        List<HistoryEntry> badges = await(repository.loadBadges());
        assertEquals(1, badges.size());
        assertEquals(9, badges.get(0).getId());
        assertEquals(Integer.valueOf(1), await(repository.observeBadgeCount().first().toSingle()));
    }

    @Test
    public void feedbackKeepsOnlyTheFlaggedAnswersAndAPositiveRating() {
        // Two answers are flagged, the comment is empty and no rating is set. The stored entry
        // holds only three keys: classId and the two flagged answers, each written as To be
        // Improved.
        VideoViewInfo feedback = new VideoViewInfo();
        feedback.setClassID(5);
        feedback.setClassSpeed(true);
        feedback.setBackgroundMusic(true);
        feedback.setAdditionalComments("");
        FirebaseWriter.saveClassFeedback(feedback);

        Map<String, Object> stored = await(RxFirebaseQueries.observeSingleValue(FirebasePaths.getFeedbackRef(),
                new Func1<DataSnapshot, Map<String, Object>>() {
                    @Override public Map<String, Object> call(DataSnapshot snapshot) {
                        // Takes the single child under the feedback path and reads it as a map.
                        return snapshot.getChildren().iterator().next().getValue(new GenericTypeIndicator<Map<String, Object>>() { });
                    }
                }));
        assertEquals(3, stored.size());
        assertEquals("To be Improved", stored.get("classSpeed"));
        assertEquals("To be Improved", stored.get("classBackgroundMusic"));
        // Realtime Database returns whole numbers as Long, hence 5L.
        assertEquals(5L, stored.get("classId"));
        assertFalse(stored.containsKey("classRating"));
    }

    private static void saveClassView(int classId, Calendar weekStart, int field, int amount) {
        // Cloning keeps weekStart unchanged, so every view is offset from the same instant.
        Calendar viewedOn = (Calendar) weekStart.clone();
        viewedOn.add(field, amount);
        VideoViewInfo view = new VideoViewInfo();
        view.setClassID(classId);
        view.setViewedOn(viewedOn.getTimeInMillis());
        FirebaseWriter.saveClassView(view);
    }

    private static ReminderSlot reminder(int dayOfWeek, int hour, int minute) {
        ReminderSlot slot = new ReminderSlot();
        slot.setDayOfWeek(dayOfWeek);
        slot.setHour(hour);
        slot.setMinute(minute);
        // A fixed creation time of 1000 ms can be compared exactly after the round trip.
        slot.setCreatedOn(new Date(1000L));
        return slot;
    }

    private static <T> T last(TestSubscriber<T> subscriber) {
        // Fails on any error, then returns the newest emission; it throws if nothing has been
        // emitted yet.
        subscriber.assertNoErrors();
        List<T> values = subscriber.getOnNextEvents();
        return values.get(values.size() - 1);
    }
}
