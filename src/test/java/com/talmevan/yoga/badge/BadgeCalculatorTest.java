/*
 * Tests the BadgeRules bound in the application's component, starting from a fresh anonymous
 * session. It covers the level mapping from a class count and which achievements a list of
 * completed classes newly earns. Achievements come back as HistoryEntry sets, and ids() sorts
 * their ids so that the order does not matter. daily() builds classes dated one per past day at a
 * chosen hour, which the streak rules read. One test also reads the saved badges back through the
 * user repository, showing that getNewAchievements stores what it returns.
 */
package com.talmevan.yoga.badge;

import com.calvora.yogadb.model.HistoryEntry;
import com.calvora.yogadb.model.YogaClass;
import com.google.firebase.auth.FirebaseAuth;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.constants.LevelBadgeEnum;
import com.talmevan.yoga.di.component.AppComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Badge ids are the rule positions plus one (yoga_badge rows 1..14). */
@RunWith(RobolectricTestRunner.class)
public class BadgeCalculatorTest {

    private AppComponent component;
    private BadgeRules rules;

    @Before
    public void signInAsNewGuest() {
        // Each test starts as a new guest, so no badges are unlocked or saved beforehand.
        FirebaseAuth.getInstance().signInAnonymously();
        component = CalvoRaApplication.getComponent();
        rules = component.getBadgeRules();
    }

    @Test
    public void levelRemainingClassesAndProgressFollowTheThresholds() {
        // Each row is {class count, classes remaining, progress percent} and is paired with the
        // level at the same index. For example, 4 classes is baby yogi with 1 left to 5 and 80% (4
        // of 5). 24 has 1 left to 25 and 93% (14 of the 15 from 10). 60 has 40 left and 20% (10 of
        // 50). 100 reports 0 and 0.
        int[][] cases = {{0, 5, 0}, {4, 1, 80}, {5, 5, 0}, {24, 1, 93}, {25, 25, 0}, {60, 40, 20}, {100, 0, 0}};
        LevelBadgeEnum[] levels = {LevelBadgeEnum.BADGE_BABY_YOGI, LevelBadgeEnum.BADGE_BABY_YOGI,
                LevelBadgeEnum.BADGE_5_CLASS_YOGI, LevelBadgeEnum.BADGE_10_CLASS_YOGI,
                LevelBadgeEnum.BADGE_25_CLASS_YOGI, LevelBadgeEnum.BADGE_50_CLASS_YOGI,
                LevelBadgeEnum.BADGE_100_CLASS_YOGI};
        for (int i = 0; i < cases.length; i++) {
            assertEquals(levels[i], rules.getBadgeForCount(cases[i][0]));
            assertEquals(cases[i][1], rules.getClassesRemaining(cases[i][0]));
            assertEquals(cases[i][2], rules.getLevelProgress(cases[i][0]));
        }
    }

    @Test
    public void noClassesEarnNoBadge() {
        // Empty lists earn nothing and give an empty set, not null.
        assertEquals(Collections.emptyList(), ids(rules.getNewAchievements(new ArrayList<YogaClass>(), new ArrayList<HistoryEntry>())));
    }

    @Test
    public void classCountBadgesAreNewOnceAndSaved() {
        List<YogaClass> classes = daily(20, 5, 18);
        // The unlocked list holds badge row 1. Five evening classes would earn ids 1 and 2, so
        // only 2 is new.
        List<HistoryEntry> unlocked = new ArrayList<>(component.getBadgeDao().getAll().subList(0, 1));

        assertEquals(Arrays.asList(2), ids(rules.getNewAchievements(classes, unlocked)));

        TestSubscriber<List<HistoryEntry>> saved = new TestSubscriber<>();
        component.getYogaRepository().loadBadges().subscribe(saved);
        // Loading is asynchronous and delivered through the main looper. Each of up to 100 rounds
        // idles the looper and then waits 10 ms for a value.
        for (int i = 0; i < 100 && saved.getOnNextEvents().isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            saved.awaitTerminalEvent(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(Arrays.asList(2), ids(saved.getOnNextEvents().get(0)));
    }

    @Test
    public void classAndProgramBadges() {
        // Every class is dated the same moment, so no streak badge is expected, only the count,
        // class and program badges.
        List<YogaClass> classes = new ArrayList<>(component.getYogaDao().getClassesByProgram(2));
        classes.addAll(component.getYogaDao().getClassesByProgram(4));
        classes.addAll(component.getYogaDao().getAllClasses());
        for (YogaClass yogaClass : classes) {
            yogaClass.setCreatedAt(Calendar.getInstance().getTime());
        }

        Set<HistoryEntry> earned = rules.getNewAchievements(classes, new ArrayList<HistoryEntry>());

        // 1 class, 5 classes, all of program 4, all singles, class 5, all of program 2
        assertEquals(Arrays.asList(1, 2, 8, 9, 10, 11), ids(earned));
    }

    @Test
    public void aMorningWeekOfClass76EarnsBothWeekStreaks() {
        // Seven mornings of class 76 at 7:30 add ids 7 and 13 to the count badges. Six mornings
        // add neither, so both need the full seven days.
        assertEquals(Arrays.asList(1, 2, 7, 13), ids(rules.getNewAchievements(daily(76, 7, 7), new ArrayList<HistoryEntry>())));
        assertEquals(Arrays.asList(1, 2), ids(rules.getNewAchievements(daily(76, 6, 7), new ArrayList<HistoryEntry>())));
    }

    @Test
    public void tenAndThirtyDayStreaks() {
        // Ten evenings in a row add ids 3 and 14. Thirty add ids 4 and 12 as well.
        assertEquals(Arrays.asList(1, 2, 3, 14), ids(rules.getNewAchievements(daily(20, 10, 18), new ArrayList<HistoryEntry>())));
        assertEquals(Arrays.asList(1, 2, 3, 4, 12, 14), ids(rules.getNewAchievements(daily(20, 30, 18), new ArrayList<HistoryEntry>())));
    }

    /** One class a day at the given hour, on the days before today. */
    private static List<YogaClass> daily(int classId, int days, int hour) {
        List<YogaClass> classes = new ArrayList<>();
        // Counting down makes the list oldest first. Today is never included, so a run of n days
        // ends yesterday.
        for (int day = days; day > 0; day--) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            // The minute is fixed at 30, while seconds and milliseconds keep the current time's
            // values.
            calendar.set(Calendar.MINUTE, 30);
            YogaClass yogaClass = new YogaClass();
            yogaClass.setClassId(classId);
            yogaClass.setCreatedAt(calendar.getTime());
            classes.add(yogaClass);
        }
        return classes;
    }

    private static List<Integer> ids(Iterable<HistoryEntry> entries) {
        List<Integer> ids = new ArrayList<>();
        for (HistoryEntry entry : entries) {
            ids.add(entry.getId());
        }
        // Sorting lets the result be compared with a sorted expected list whatever the set's
        // iteration order.
        Collections.sort(ids);
        return ids;
    }
}
