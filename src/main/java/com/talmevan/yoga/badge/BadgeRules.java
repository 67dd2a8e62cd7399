/*
 * Contract for badge logic: level badge, classes remaining and level progress from a
 * completed-class count, plus badges newly earned from completed classes and already unlocked
 * entries.
 */
package com.talmevan.yoga.badge;

import com.talmevan.yoga.constants.LevelBadgeEnum;
import com.calvora.yogadb.model.HistoryEntry;
import com.calvora.yogadb.model.YogaClass;

import java.util.List;
import java.util.Set;

public interface BadgeRules {

    int getClassesRemaining(int completedClasses);

    int getLevelProgress(int completedClasses);

    Set<HistoryEntry> getNewAchievements(List<YogaClass> classes, List<HistoryEntry> unlockedAchivements);

    LevelBadgeEnum getBadgeForCount(int count);
}
