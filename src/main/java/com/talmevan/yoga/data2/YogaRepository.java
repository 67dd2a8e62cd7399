/*
 * Contract for the user's yoga data. It pairs one-shot Single loads with Observable streams for
 * reminders, profile, progress, badges, classes and counters such as kriya points and weekly
 * active days. Reminders are the only data saved and deleted through it. Badges come back as
 * HistoryEntry lists. observeTip takes a tip id and emits the tip as a String.
 */
package com.talmevan.yoga.data2;

import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.data.UserProfile;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.calvora.yogadb.model.HistoryEntry;
import com.calvora.yogadb.model.YogaClass;

import java.util.List;

import rx.Observable;
import rx.Single;

public interface YogaRepository {

  Single<Boolean> isSynced();

  Observable<List<ReminderSlot>> observeReminders();

  Single<List<ReminderSlot>> loadReminders();

  void saveReminder(ReminderSlot reminder);

  void deleteReminder(ReminderSlot reminder);

  Observable<UserProfile> observeUserProfile();

  Single<UserProfile> loadUserProfile();

  Observable<UserProgress> observeUserProgress();

  Single<UserProgress> loadUserProgress();

  Observable<Integer> observeBadgeCount();

  Observable<Integer> observeActiveDaysThisWeek();

  Observable<Integer> observeTotalClassCount();

  Observable<Integer> observeKriyaPoints();

  Single<List<HistoryEntry>> loadBadges();

  Observable<List<HistoryEntry>> observeBadges();

  Single<List<YogaClass>> loadClassesThisWeek();

  Observable<List<YogaClass>> observeClasses();

  Observable<String> observeTip(int tipId);

  Single<List<YogaClass>> loadAllClasses();
}
