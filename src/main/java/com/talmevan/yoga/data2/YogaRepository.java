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

  Observable<List<ReminderSlot>> observeSessions();

  Single<List<ReminderSlot>> loadSessions();

  void saveSession(ReminderSlot session);

  void deleteSession(ReminderSlot session);

  Observable<UserProfile> observeSettings();

  Single<UserProfile> loadSettings();

  Observable<UserProgress> observeGoal();

  Single<UserProgress> loadGoal();

  Observable<Integer> observeCompletions();

  Observable<Integer> observeClassCount();

  Observable<Integer> observeProgress();

  Observable<Integer> observeStreak();

  Single<List<HistoryEntry>> loadPoses();

  Observable<List<HistoryEntry>> observePoses();

  Single<List<YogaClass>> loadClasses();

  Observable<List<YogaClass>> observeClasses();

  Observable<String> getNameById(int id);

  Single<List<YogaClass>> loadFavorites();
}
