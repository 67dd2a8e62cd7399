/*
 * Decides which badges a user's completed classes newly earn, and maps a completed-class count to
 * a level badge, the classes left to the next level and percent progress within the level.
 * getNewAchievements loads every badge entry from the badge DAO, builds a set of the classes and a
 * set of distinct class days, and passes them to collectNewAchievements. That method tests each
 * badge not yet unlocked, adds the earned ones to a set sorted by sort order and writes each one
 * to Firebase. Badges are picked by position 0 to 13 in the DAO list, so that list must hold at
 * least fourteen entries in that order. The level tiers are 5, 10, 25, 50 and 100 classes.
 */
package com.talmevan.yoga.badge;

import timber.log.Timber;
import com.talmevan.yoga.constants.LevelBadgeEnum;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.firebase.FirebaseMapper;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.utils.CollectionHelper;
import com.talmevan.yoga.utils.DateTimeUtils;
import com.talmevan.yoga.utils.CalendarUtils;
import com.calvora.yogadb.dao.BadgeDao;
import com.calvora.yogadb.dao.YogaDao;
import com.calvora.yogadb.model.HistoryEntry;
import com.calvora.yogadb.model.YogaClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class BadgeCalculator implements BadgeRules {
    private BadgeDao achievementRepository;
    /**
     * Supplies the required class lists for the all-classes badge and the per-program badges.
     */
    private YogaDao classRepository;
    private YogaRepository settings;

    public BadgeCalculator(BadgeDao achievementRepository, YogaDao classRepository, YogaRepository settings) {
        this.achievementRepository = achievementRepository;
        this.classRepository = classRepository;
        this.settings = settings;
    }

    /**
     * Skips a badge when unlockedAchivementList already contains it, which depends on HistoryEntry
     * equality. Because newAchievements sorts by sort order, the order of the checks below does
     * not change the result. Calling this also writes every new badge to Firebase.
     */
    private void collectNewAchievements(List<HistoryEntry> allBadgeList, Set<HistoryEntry> newAchievements,
                                        List<YogaClass> classes,
                                        List<HistoryEntry> unlockedAchivementList,
                                        HashSet<YogaClass> classTypes,
                                        Set<Date> daySet) {

        // Badge at position 0 needs just one completed class.
        if (!unlockedAchivementList.contains(allBadgeList.get(0))) {
            if (hasAnyClass(classes)) {
                allBadgeList.get(0).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(0));
            }
        }

        // achievement 2 ****** 5 classes
        if (!unlockedAchivementList.contains(allBadgeList.get(1))) {
            if (hasOverFiveClasses(classes)) {
                allBadgeList.get(1).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(1));
            }
        }

        // achievement 3 ******** 10 classes
        if (!unlockedAchivementList.contains(allBadgeList.get(2))) {
            if (hasOverTenClasses(classes)) {
                allBadgeList.get(2).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(2));
            }
        }

        // achievement 4 ********* 25 classes
        if (!unlockedAchivementList.contains(allBadgeList.get(3))) {
            if (hasOverTwentyFiveClasses(classes)) {
                allBadgeList.get(3).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(3));
            }
        }

        // achievement 5 ********* 50 classes
        if (!unlockedAchivementList.contains(allBadgeList.get(4))) {
            if (hasOverFiftyClasses(classes)) {
                allBadgeList.get(4).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(4));
            }
        }

        // achievement 6 ******** 100 classes
        if (!unlockedAchivementList.contains(allBadgeList.get(5))) {
            if (hasOverHundredClasses(classes)) {
                allBadgeList.get(5).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(5));
            }
        }

        // achievement 8 ******** all poses of category 4
        if (!unlockedAchivementList.contains(allBadgeList.get(7))) {
            if (hasCompletedTypeFour(classTypes)) {
                allBadgeList.get(7).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(7));
            }
        }

        // achievement 9 ******** all poses
        if (!unlockedAchivementList.contains(allBadgeList.get(8))) {
            if (hasAllRequiredTypes(classTypes)) {
                allBadgeList.get(8).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(8));
            }
        }

        // achievement 10 ******** any class with id 5
        if (!unlockedAchivementList.contains(allBadgeList.get(9))) {
            if (hasTypeFiveSession(classTypes)) {
                allBadgeList.get(9).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(9));
            }
        }

        // achievement 11 ******** all poses of category 2
        if (!unlockedAchivementList.contains(allBadgeList.get(10))) {
            if (hasAllTypeTwoSessions(classTypes)) {
                allBadgeList.get(10).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(10));
            }
        }

        // achievement 12 ***** 30 day streak
        if (!unlockedAchivementList.contains(allBadgeList.get(11))) {
            if (hasThirtyDayStreak(daySet)) {
                allBadgeList.get(11).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(11));
            }
        }

        // achievement 13 **** classes between 06:00 and 08:00 on 7 days
        if (!unlockedAchivementList.contains(allBadgeList.get(12))) {
            if (hasMorningWeekStreak(classes)) {
                allBadgeList.get(12).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(12));
            }
        }

        // achievement 14 ******* 10 day streak
        if (!unlockedAchivementList.contains(allBadgeList.get(13))) {
            if (hasTenDayStreak(daySet)) {
                allBadgeList.get(13).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(13));
            }
        }

        // achievement 7 ******** classes 76 or 3 on 7 days
        if (!unlockedAchivementList.contains(allBadgeList.get(6))) {
            if (hasWeeklyStreak(classes)) {
                allBadgeList.get(6).setCreatedDate(new Date());
                newAchievements.add(allBadgeList.get(6));
            }
        }

        /*
         * save them all
         */
        for (HistoryEntry achievement : newAchievements) {
            // Overwrites the date set when the badge was earned, so every saved badge carries the
            // time of the save.
            achievement.setCreatedDate(new Date());

            FirebaseWriter.saveBadge(FirebaseMapper.toFirebaseBadge(achievement));
        }
    }

    private boolean isWithinWindow(Date dateToCheck, Calendar fromCalendar, Calendar toCalendar) {

        // Turns the class time into a Calendar so CalendarUtils can compare it with the two
        // bounds.
        Calendar classDateCal = CalendarUtils.getCalendar(dateToCheck);
        return CalendarUtils.isTimeBetween(fromCalendar, toCalendar, classDateCal);
    }

    private boolean hasTypeFiveSession(HashSet<YogaClass> classTypes) {
        for (YogaClass type : classTypes) {
            if (5 == type.getClassId()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasWeeklyStreak(List<YogaClass> classes) {

        // Keeps classes with id 76 or 3 and reduces them to distinct days. For example, two such
        // classes on one day and one on the next give two entries. The cast relies on
        // CollectionHelper.filter returning a List.
        List<YogaClass> filtered = (List<YogaClass>) CollectionHelper.filter(classes, new IntMatchPredicate(76, 3));
        Set<Date> dates = new TreeSet<>();
        for (YogaClass obj : filtered) {
            Date day = CalendarUtils.truncateToDay(obj.getCreatedAt());
            dates.add(day);
        }

        return DateTimeUtils.hasConsecutiveDays(7, dates);
    }

    private boolean hasAllRequiredTypes(HashSet<YogaClass> classTypes) {

        // Every class in the database is required.
        List<YogaClass> requiredPoses = classRepository.getAllClasses();

        return containsAllClasses(classTypes, requiredPoses);
    }

    /**
     * True when every required class id is among the completed classes' ids.
     */
    private boolean containsAllClasses(HashSet<YogaClass> classTypes, List<YogaClass> requiredClasses) {
        // Matches by id, not by object, so two class objects with the same id count once. For
        // example, completed ids {3, 5} against required {3, 5, 7} return false because 7 is
        // missing.
        Set<Integer> classIds = new HashSet<>();
        for (YogaClass yogaClass : classTypes) {
            classIds.add(yogaClass.getClassId());
        }
        // An empty required list makes the result true.
        for (YogaClass required : requiredClasses) {
            if (!classIds.contains(required.getClassId())) {
                return false;
            }
        }
        return true;
    }

    private boolean hasOverHundredClasses(List<YogaClass> classes) {
        // True at 100 or more entries. Each entry in the list counts, so a class done twice counts
        // twice, as in the other count checks.
        return !classes.isEmpty() && classes.size() > 99;
    }

    private boolean hasCompletedTypeFour(HashSet<YogaClass> classTypes) {

        // Requires every class of program 4.
        List<YogaClass> requiredPoses = classRepository.getClassesByProgram(4);

        return containsAllClasses(classTypes, requiredPoses);
    }

    private boolean hasOverFiftyClasses(List<YogaClass> classes) {

        return !classes.isEmpty() && classes.size() > 49;
    }

    private boolean hasOverTwentyFiveClasses(List<YogaClass> classes) {

        return !classes.isEmpty() && classes.size() > 24;
    }

    private boolean hasOverTenClasses(List<YogaClass> classes) {

        return !classes.isEmpty() && classes.size() > 9;
    }

    private boolean hasAnyClass(List<YogaClass> classes) {

        return !classes.isEmpty();
    }

    private boolean hasOverFiveClasses(List<YogaClass> classes) {

        // True at 5 or more classes.
        return !classes.isEmpty() && classes.size() > 4;
    }

    @Override
    public int getClassesRemaining(int completedClasses) {

        // Counts down to the next tier. For example, 7 gives 10 - 7 = 3, 100 or more gives 0, and
        // a negative count such as -2 gives 7.
        if (completedClasses < 5) {
            return 5 - completedClasses;
        } else if (completedClasses >= 5 && completedClasses < 10) {
            return 10 - completedClasses;
        } else if (completedClasses >= 10 && completedClasses < 25) {
            return 25 - completedClasses;
        } else if (completedClasses >= 25 && completedClasses < 50) {
            return 50 - completedClasses;
        } else if (completedClasses >= 50 && completedClasses < 100) {
            return 100 - completedClasses;
        }
        return 0;
    }

    @Override
    public Set<HistoryEntry> getNewAchievements(List<YogaClass> classes, List<HistoryEntry> unlockedAchivementList) {

        // Positions in this list are what collectNewAchievements indexes, so its order decides
        // which test applies to which badge.
        List<HistoryEntry> allBadgeList = achievementRepository.getAll();

        // Because the TreeSet compares by sort order, two distinct badges with the same sort order
        // would be kept as one.
        Set<HistoryEntry> newAchievementList = new TreeSet<>(new ItemComparator());

        // YogaClass has no equals, so the class checks compare ids (containsAllClasses).
        HashSet<YogaClass> classTypes = new HashSet<YogaClass>(classes);

        // One entry per day as truncated by CalendarUtils, shared by the 10 and 30 day streak checks.
        Set<Date> daySet = new TreeSet<>();
        for (YogaClass each : classes) {
            Date day = CalendarUtils.truncateToDay(each.getCreatedAt());
            daySet.add(day);
        }

        collectNewAchievements(allBadgeList, newAchievementList,
                classes,
                unlockedAchivementList,
                classTypes,
                daySet);
        return newAchievementList;
    }


    /**
     * comparitor class to sort by sort order property
     */
    private class ItemComparator implements Comparator<HistoryEntry> {
        @Override
        public int compare(HistoryEntry p1, HistoryEntry p2) {
            // Ascending by sort order. compareTo avoids the overflow that subtracting two ints
            // could cause.
            return Integer.valueOf(p1.getSortOrder()).compareTo(p2.getSortOrder());
        }
    }

    public boolean hasAllTypeTwoSessions(HashSet<YogaClass> classTypes) {
        // Requires every class of program 2.
        List<YogaClass> requiredPoses = classRepository.getClassesByProgram(2);

        return containsAllClasses(classTypes, requiredPoses);
    }

    public boolean hasMorningWeekStreak(List<YogaClass> classes) {
        SimpleDateFormat sdfDateFull = new SimpleDateFormat("MM/dd/yyyy");
        // Parsing with these patterns gives Dates on the epoch day that carry only the 06:00 and
        // 08:00 times.
        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm");

        Date lowerBoundDate = null;
        Date upperBoundDate = null;
        try {
            lowerBoundDate = sdfTime.parse("06:00");
            upperBoundDate = sdfTime.parse("08:00");
        } catch (ParseException e) {
            Timber.v(e, "fking crazy fix it. dude");
        }

        Calendar fromCalendar = CalendarUtils.getCalendar();
        fromCalendar.setTime(lowerBoundDate);
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(upperBoundDate);

        Set<Date> dates = new TreeSet<>();
        for (YogaClass yogaClass : classes) {
            Date day = CalendarUtils.truncateToDay(yogaClass.getCreatedAt());
            // Once a day has qualified, later classes on that day skip the window test. A day
            // counts only if at least one class that day falls in the window.
            if (!dates.contains(day)) {
                if (isWithinWindow(yogaClass.getCreatedAt(), fromCalendar, toCalendar)) {
                    dates.add(day);
                }
            }
        }

        // Needs seven consecutive qualifying days.
        return DateTimeUtils.hasConsecutiveDays(7, dates);
    }

    public boolean hasTenDayStreak(Set<Date> dates) {

        // Takes the distinct-day set built in getNewAchievements, the same set the 30-day check
        // uses.
        return DateTimeUtils.hasConsecutiveDays(10, dates);
    }

    @Override
    public LevelBadgeEnum getBadgeForCount(int count) {

        // Negative counts fall into the first tier.
        if (count < 5) {
            return LevelBadgeEnum.BADGE_BABY_YOGI;
        } else if (count >= 5 && count < 10) {
            return LevelBadgeEnum.BADGE_5_CLASS_YOGI;
        } else if (count >= 10 && count < 25) {
            return LevelBadgeEnum.BADGE_10_CLASS_YOGI;
        } else if (count >= 25 && count < 50) {
            return LevelBadgeEnum.BADGE_25_CLASS_YOGI;
        } else if (count >= 50 && count < 100) {
            return LevelBadgeEnum.BADGE_50_CLASS_YOGI;
        } else if (count >= 100) {
            return LevelBadgeEnum.BADGE_100_CLASS_YOGI;
        }
        return null;
    }

    public boolean hasThirtyDayStreak(Set<Date> dates) {

        return DateTimeUtils.hasConsecutiveDays(30, dates);
    }

    @Override
    public int getLevelProgress(int count) {

        double divisonFactor = 0;
        int end;
        int begin;

        if (count < 5) {
            begin = 0;
            end = 5;
        } else if (count >= 5 && count < 10) {
            begin = 5;
            end = 10;
        } else if (count >= 10 && count < 25) {
            begin = 10;
            end = 25;
        } else if (count >= 25 && count < 50) {
            begin = 25;
            end = 50;
        } else if (count >= 50 && count < 100) {
            begin = 50;
            end = 100;
        } else {
            return 0;
        }

        // For example, count 30 gives (30 - 25) / 25 = 0.2, which becomes 20. Count 12 gives 2 /
        // 15 ≈ 0.133, which the cast truncates to 13. Counts of 100 or more return 0 above.
        divisonFactor = (count - begin) / (double) (end - begin);

        return (int) (divisonFactor * 100);
    }
}
