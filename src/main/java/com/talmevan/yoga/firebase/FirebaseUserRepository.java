/*
 * Implements YogaRepository by reading the user's data from the Realtime Database. Each method
 * takes a reference or query from FirebasePaths and passes it to RxFirebaseQueries along with a
 * function that turns the DataSnapshot into an app value. The result comes back as a Single for
 * one-shot reads or an Observable for reads that follow later changes. Conversion goes through
 * FirebaseMapper and the userMapper field, while saveReminder and deleteReminder hand the write to
 * FirebaseWriter. Apart from the stateless userMapper, no state is kept between calls. Reminders
 * must carry the dbKey filled by observeReminders or loadReminders before deleteReminder can
 * remove them.
 */
package com.talmevan.yoga.firebase;

import android.util.SparseIntArray;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.GenericTypeIndicator;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.data.UserProfile;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.firebase.kelvinapps.rxfirebase.RxFirebaseQueries;
import com.talmevan.yoga.firebase.model.Badge;
import com.talmevan.yoga.firebase.model.ClassRecord;
import com.talmevan.yoga.firebase.model.ReminderRecord;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.firebase.model.UserRecord;
import com.talmevan.yoga.utils.CalendarUtils;
import com.calvora.yogadb.model.HistoryEntry;
import com.calvora.yogadb.model.YogaClass;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FirebaseUserRepository implements YogaRepository {

    /**
     * Turns a stored user into a profile. A null record gives null, so loadUserProfile and
     * observeUserProfile can emit null rather than an empty profile.
     */
    private final Func1<UserRecord, UserProfile> userMapper = new Func1<UserRecord, UserProfile>() {
        @Override
        public UserProfile call(UserRecord userRecord) {

            if (userRecord == null) {
                return null;
            }

            final UserProfile userProfile = new UserProfile();

            // A stored birthday of 0 is treated as absent and leaves the profile's birthday unset
            // instead of turning it into the epoch date; saveBirthday stores real dates as
            // milliseconds.
            if (userRecord.getBirthday() != 0) {
                userProfile.setBirthday(new Date(userRecord.getBirthday()));
            }

            userProfile.setEmail(userRecord.getEmail());
            userProfile.setName(userRecord.getName());
            userProfile.setFullName(userRecord.getFullName());
            userProfile.setGender(userRecord.getGender());
            userProfile.setProfilePicURL(userRecord.getProfilePicURL());
            // createdOn has no such check, so a record with 0 here gives a Date at the epoch.
            userProfile.setCreatedOn(new Date(userRecord.getCreatedOn()));
            userProfile.setUserLevel(userRecord.getUserLevel());
            return userProfile;
        }
    };

    public FirebaseUserRepository() {
    }

    /**
     * One-shot read of Users/<uid>; a missing node yields null, which userMapper then passes
     * through as a null profile.
     */
    private Single<UserRecord> fetchUser() {

        return RxFirebaseQueries.observeSingleValue(FirebasePaths.getUserRef(), new Func1<DataSnapshot, UserRecord>() {
            @Override
            public UserRecord call(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    return snapshot.getValue(UserRecord.class);
                }
                return null;
            }
        });
    }

    /**
     * Same mapping as fetchUser, but it follows the node and emits a new record, or null, each
     * time it changes.
     */
    private Observable<UserRecord> observeFetchUser() {

        return RxFirebaseQueries.observeValue(FirebasePaths.getUserRef(), new Func1<DataSnapshot, UserRecord>() {
            @Override
            public UserRecord call(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    return snapshot.getValue(UserRecord.class);
                }
                return null;
            }
        });
    }

    /**
     * Emits the number of children under Classes and recounts on each change; a null or absent
     * node counts as 0, so a user with no classes sees 0 rather than an error.
     */
    @Override
    public Observable<Integer> observeTotalClassCount() {
        return RxFirebaseQueries.observeValue(FirebasePaths.getClassesRef(), new Func1<DataSnapshot, Integer>() {
            @Override
            public Integer call(DataSnapshot snapshot) {
                if (snapshot == null) {
                    return 0;
                }
                if (snapshot.exists())
                    return (int) snapshot.getChildrenCount();
                else {
                    return 0;
                }
            }
        });
    }

    /**
     * The tip node is read as a list of strings, and a missing tip or an empty list emits null.
     */
    @Override
    public Observable<String> observeTip(int tipID) {

        return RxFirebaseQueries.observeSingleValue(FirebasePaths.getTipRef(tipID), new Func1<DataSnapshot, String>() {
            @Override
            public String call(DataSnapshot snapshot) {
                GenericTypeIndicator<List<String>> t = new GenericTypeIndicator<List<String>>() {
                };
                List<String> tip = null;
                // Because the query matches on the key, the loop runs at most once, and with no
                // matching child tip stays null.
                for (DataSnapshot child : snapshot.getChildren()) {
                    tip =  child.getValue(t);
                }

                if (tip == null || tip.size() == 0) {
                    return null;
                }

                // Picks one entry of the list at random
                return tip.get((int) (Math.random() * tip.size()));
            }
        }).toObservable();
    }

    /**
     * Each call adds a new child under Reminders, so saving the same slot twice stores two
     * reminders.
     */
    @Override
    public void saveReminder(ReminderSlot reminder) {
        FirebaseWriter.saveReminderSlot(reminder);
    }

    /**
     * Reads the whole shared UserTips node once on the io scheduler and reports true only if it
     * exists. A read that takes longer than 45 seconds fails with a timeout, and onErrorReturn
     * turns that and any other error into false, so the Single never ends in an error.
     */
    @Override
    public Single<Boolean> isSynced() {
        Timber.d("isSynced()");
        return RxFirebaseQueries.observeSingleValue(FirebasePaths.getTipsRef(), new Func1<DataSnapshot, Boolean>() {
            @Override
            public Boolean call(DataSnapshot snapshot) {
                Timber.i("Successfully triggered all tips fetch");
                if (snapshot != null && snapshot.exists()) {
                    return true;
                }
                return false;
            }
        }).subscribeOn(Schedulers.io()).timeout(45, TimeUnit.SECONDS).onErrorReturn(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable throwable) {
                return false;
            }
        });
    }

    /**
     * The slot must carry the dbKey set when it was read back; a slot built locally and never
     * reloaded has none.
     */
    @Override
    public void deleteReminder(ReminderSlot reminder) {
        FirebaseWriter.removeReminder(reminder);
    }

    /**
     * The week start is computed from CalendarUtils at call time and passed to getClassesSinceRef, so
     * only classes from that query are read. When the check fails, the result is an empty list.
     */
    @Override
    public Single<List<YogaClass>> loadClassesThisWeek() {
        // The week start is evaluated when this method is called, not on subscription, so a Single
        // kept and subscribed later still queries from the week in which it was created.
        return RxFirebaseQueries.observeSingleValue(FirebasePaths.getClassesSinceRef(CalendarUtils.getStartOfWeek().getTimeInMillis()),
                new Func1<DataSnapshot, List<YogaClass>>() {
                    @Override
                    public List<YogaClass> call(DataSnapshot dataSnapshot) {


                        if (dataSnapshot != null && dataSnapshot.exists()) {
                            List<YogaClass> classList = new ArrayList<>((int) dataSnapshot.getChildrenCount());

                            for (DataSnapshot classSnapshot : dataSnapshot.getChildren()) {
                                ClassRecord classRecord = classSnapshot.getValue(ClassRecord.class);
                                classList.add(FirebaseMapper.toYogaClass(classRecord));
                            }
                            return classList;
                        } else {
                            return new ArrayList<>(0);
                        }
                    }
                });
    }

    @Override
    public Observable<Integer> observeActiveDaysThisWeek() {

        // As in loadClassesThisWeek, the week start is fixed when this method runs, so a
        // subscription that outlives the week keeps counting from the old start.
        return RxFirebaseQueries
                .observeValue(FirebasePaths.getClassesSinceRef(CalendarUtils.getStartOfWeek().getTimeInMillis()), new Func1<DataSnapshot, Integer>() {
                    @Override
                    public Integer call(DataSnapshot dataSnapshot) {

                        if (dataSnapshot == null || !dataSnapshot.exists()) {
                            return 0;
                        }

                        // Counts the distinct weekdays on which a class was done
                        final SparseIntArray streakDays = new SparseIntArray();
                        for (DataSnapshot classSnapshot : dataSnapshot.getChildren()) {
                            ClassRecord classRecord = classSnapshot.getValue(ClassRecord.class);

                            // Calendar.getInstance uses the device's default time zone, so the
                            // weekday is the local one; a class late in the evening can land on a
                            // different day than in UTC.
                            Calendar classDate = Calendar.getInstance();
                            classDate.setTimeInMillis(classRecord.getCreatedOn());

                            // The key is the Calendar weekday and 1 is only a marker; for classes
                            // on Monday, Monday and Wednesday, keys 2 and 4 are stored and size()
                            // returns 2.
                            streakDays.put(classDate.get(Calendar.DAY_OF_WEEK), 1);
                        }

                        return streakDays.size();
                    }
                });
    }

    /**
     * Unlike loadClassesThisWeek, this reads every class with no week bound. Only a null snapshot gives an
     * empty list.
     */
    @Override
    public Single<List<YogaClass>> loadAllClasses() {
        // A snapshot that exists but has no children also gives an empty list, because the loop
        // adds nothing.
        return RxFirebaseQueries.observeSingleValue(FirebasePaths.getClassesRef(), new Func1<DataSnapshot, List<YogaClass>>() {
            @Override
            public List<YogaClass> call(DataSnapshot dataSnapshot) {

                if (dataSnapshot == null) {
                    return new ArrayList<>();
                }

                List<YogaClass> yogaClasses = new ArrayList<>((int) dataSnapshot.getChildrenCount());
                for (DataSnapshot classSnapshot : dataSnapshot.getChildren()) {
                    // Each child is expected to deserialize to a ClassRecord, since toYogaClass
                    // reads its fields directly.
                    yogaClasses.add(FirebaseMapper.toYogaClass(classSnapshot.getValue(ClassRecord.class)));
                }
                return yogaClasses;
            }
        });
    }

    /**
     * Live form of loadAllClasses: it re-emits the full class list on every change under Classes.
     */
    @Override
    public Observable<List<YogaClass>> observeClasses() {

        return RxFirebaseQueries.observeValue(FirebasePaths.getClassesRef(), new Func1<DataSnapshot, List<YogaClass>>() {
            @Override
            public List<YogaClass> call(DataSnapshot dataSnapshot) {

                if (dataSnapshot == null) {
                    return new ArrayList<>(0);
                }

                List<YogaClass> yogaClasses = new ArrayList<>((int) dataSnapshot.getChildrenCount());
                for (DataSnapshot classSnapshot : dataSnapshot.getChildren()) {
                    final ClassRecord classRecord = classSnapshot.getValue(ClassRecord.class);
                    yogaClasses.add(FirebaseMapper.toYogaClass(classRecord));
                }
                return yogaClasses;
            }
        });
    }

    /**
     * Each entry carries the badge id and the date it was earned.
     */
    @Override
    public Single<List<HistoryEntry>> loadBadges() {
        return RxFirebaseQueries.observeSingleValue(FirebasePaths.getBadgesRef(), new Func1<DataSnapshot, List<HistoryEntry>>() {
            @Override
            public List<HistoryEntry> call(DataSnapshot dataSnapshot) {
                if (dataSnapshot == null) {
                    return new ArrayList<>(0);
                }

                List<HistoryEntry> badges = new ArrayList<>((int) dataSnapshot.getChildrenCount());
                for (DataSnapshot classSnapshot : dataSnapshot.getChildren()) {
                    // Children here are badges, despite the loop variable's name, and each one
                    // maps through Badge to a HistoryEntry.
                    badges.add(FirebaseMapper.toBadge(classSnapshot.getValue(Badge.class)));
                }
                return badges;
            }
        });
    }

    /**
     * Live form of loadBadges: it re-emits the full list on every change under Badges.
     */
    @Override
    public Observable<List<HistoryEntry>> observeBadges() {

        return RxFirebaseQueries.observeValue(FirebasePaths.getBadgesRef(), new Func1<DataSnapshot, List<HistoryEntry>>() {
            @Override
            public List<HistoryEntry> call(DataSnapshot dataSnapshot) {
                if (dataSnapshot == null) {
                    return new ArrayList<>(0);
                }

                List<HistoryEntry> badges = new ArrayList<>((int) dataSnapshot.getChildrenCount());
                for (DataSnapshot classSnapshot : dataSnapshot.getChildren()) {
                    badges.add(FirebaseMapper.toBadge(classSnapshot.getValue(Badge.class)));
                }
                return badges;
            }
        });
    }

    /**
     * Counts the children under Badges and recounts on each change; a null or absent node gives 0.
     */
    @Override
    public Observable<Integer> observeBadgeCount() {

        return RxFirebaseQueries.observeValue(FirebasePaths.getBadgesRef(), new Func1<DataSnapshot, Integer>() {
            @Override
            public Integer call(DataSnapshot dataSnapshot) {

                if (dataSnapshot == null || !dataSnapshot.exists()) {
                    return 0;
                }
                return (int) dataSnapshot.getChildrenCount();
            }
        });
    }

    @Override
    public Observable<Integer> observeKriyaPoints() {
        // getValue returns null when the node is missing, and that null is mapped to 0, so a user
        // with no points yet sees 0.
        return RxFirebaseQueries.observeValue(FirebasePaths.getKriyaPtsRef(), new Func1<DataSnapshot, Integer>() {
            @Override
            public Integer call(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    Integer kriyaPts = dataSnapshot.getValue(Integer.class);
                    return kriyaPts != null ? kriyaPts : 0;
                }
                return 0;
            }
        });
    }

    /**
     * Follows UserData/<uid>/UserStats and emits a fresh copy made by toUserStats on each change;
     * the node is expected to exist, because toUserStats reads every field of the deserialized
     * object.
     */
    @Override
    public Observable<UserProgress> observeUserProgress() {

        return RxFirebaseQueries.observeValue(FirebasePaths.getUserStatsRef(), new Func1<DataSnapshot, UserProgress>() {
            @Override
            public UserProgress call(DataSnapshot dataSnapshot) {
                UserProgress userProgress = dataSnapshot.getValue(UserProgress.class);
                return FirebaseMapper.toUserStats(userProgress);
            }
        });
    }

    /**
     * One-shot read of the same node that observeUserProgress follows.
     */
    @Override
    public Single<UserProgress> loadUserProgress() {

        return RxFirebaseQueries.observeSingleValue(FirebasePaths.getUserStatsRef(), new Func1<DataSnapshot, UserProgress>() {
            @Override
            public UserProgress call(DataSnapshot dataSnapshot) {
                UserProgress userProgress = dataSnapshot.getValue(UserProgress.class);
                return FirebaseMapper.toUserStats(userProgress);
            }
        });
    }

    /**
     * Emits null rather than an empty profile when Users/<uid> is missing, because fetchUser
     * yields null and userMapper keeps it.
     */
    @Override
    public Single<UserProfile> loadUserProfile() {
        return fetchUser().map(userMapper);
    }

    /**
     * Live counterpart of loadUserProfile, emitting a new profile, or null, each time the Users
     * node changes.
     */
    @Override
    public Observable<UserProfile> observeUserProfile() {
        return observeFetchUser().map(userMapper);
    }

    /**
     * dbKey is set from each child, and deleteReminder depends on it: removeReminder locates the
     * child to delete through it.
     */
    @Override
    public Observable<List<ReminderSlot>> observeReminders() {
        return RxFirebaseQueries.observeValue(FirebasePaths.getRemindersRef(), new Func1<DataSnapshot, List<ReminderSlot>>() {
            @Override
            public List<ReminderSlot> call(DataSnapshot snapshot) {
                if (snapshot != null && snapshot.exists()) {
                    List<ReminderSlot> reminderSlots = new ArrayList<>((int) snapshot.getChildrenCount());
                    for (DataSnapshot reminderSnapshot : snapshot.getChildren()) {
                        final ReminderRecord firebaseReminder = reminderSnapshot.getValue(ReminderRecord.class);
                        ReminderSlot reminderSlot = FirebaseMapper.toReminder(firebaseReminder);
                        reminderSlot.setDbKey(reminderSnapshot.getKey());
                        reminderSlots.add(reminderSlot);
                    }
                    return reminderSlots;
                } else {
                    return new ArrayList<>(0);
                }
            }
        });
    }

    /**
     * One-shot form of observeReminders. It fills dbKey the same way so deleteReminder works on the
     * loaded slots.
     */
    @Override
    public Single<List<ReminderSlot>> loadReminders() {
        return RxFirebaseQueries.observeSingleValue(FirebasePaths.getRemindersRef(), new Func1<DataSnapshot, List<ReminderSlot>>() {
            @Override
            public List<ReminderSlot> call(DataSnapshot dataSnapshot) {

                if (dataSnapshot != null && dataSnapshot.exists()) {
                    List<ReminderSlot> classList = new ArrayList<>((int) dataSnapshot.getChildrenCount());

                    for (DataSnapshot reminderSnapshot : dataSnapshot.getChildren()) {
                        final ReminderRecord firebaseReminder = reminderSnapshot.getValue(ReminderRecord.class);
                        ReminderSlot reminderSlot = FirebaseMapper.toReminder(firebaseReminder);
                        reminderSlot.setDbKey(reminderSnapshot.getKey());
                        classList.add(reminderSlot);
                    }
                    return classList;
                } else {
                    return new ArrayList<>(0);
                }
            }
        });
    }
}
