/*
 * Supplies the concrete object behind each interface in the graph, for example a BadgeCalculator
 * for BadgeRules and a FirebaseAuthService for UserSession. Each provide method builds a new
 * object from the arguments it is given. DaggerAppComponent's factories call these methods and
 * cache the results, so the module keeps no state beyond the application.
 */
package com.talmevan.yoga.di.module;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.badge.BadgeCalculator;
import com.talmevan.yoga.badge.BadgeRules;
import com.talmevan.yoga.cleanup.CleanupManager;
import com.talmevan.yoga.data2.BillingService;
import com.talmevan.yoga.data2.GooglePlayBillingService;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.firebase.FirebaseAuthService;
import com.talmevan.yoga.firebase.FirebaseUserRepository;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.yogadb.dao.BackgroundMusicDao;
import com.calvora.yogadb.dao.BackgroundMusicDaoImpl;
import com.calvora.yogadb.dao.BadgeDao;
import com.calvora.yogadb.dao.BadgeDaoImpl;
import com.calvora.yogadb.dao.YogaDao;
import com.calvora.yogadb.db.CalvoRaDbHelper;
import com.calvora.yogadb.query.QueryRunner;

import timber.log.Timber;

public class AppModule {
    /**
     * Serves as the Context binding and is passed to StorageHelper and the database helper.
     */
    private final CalvoRaApplication application;

    public AppModule(CalvoRaApplication application) {
        this.application = application;
    }

    /**
     * Returns the application object itself, so every Context consumer in the graph gets that same
     * object.
     */
    Context provideContext() {
        return application;
    }

    public BadgeRules provideBadgeRules(BadgeDao badgeDao, YogaDao yogaDao, YogaRepository yogaRepository) {
        return new BadgeCalculator(badgeDao, yogaDao, yogaRepository);
    }

    public UserSession provideUserSession(StorageHelper storageHelper, YogaRepository yogaRepository, ReminderScheduler reminderScheduler) {
        return new FirebaseAuthService(storageHelper, yogaRepository, reminderScheduler);
    }

    public BillingService providePreferences(Context context) {
        return new GooglePlayBillingService(context);
    }

    public ReminderScheduler provideReminderScheduler(StorageHelper storageHelper) {
        return new ReminderScheduler(storageHelper);
    }

    public BadgeDao provideBadgeDao(QueryRunner queryRunner) {
        BadgeDao badgeDao = new BadgeDaoImpl(queryRunner);
        return badgeDao;
    }

    public YogaDao provideYogaDao(QueryRunner queryRunner, Context context) {
        Timber.d("Creating YogaClassDAO");
        // Written with its full package because the imported YogaRepository is a different type,
        // com.talmevan.yoga.data2.YogaRepository; this one is returned as a YogaDao.
        return new com.calvora.yogadb.dao.YogaRepository(queryRunner, context);
    }

    /**
     * Package-private, like provideContext, provideStorageHelper and provideDatabase, so only code
     * in this package, such as the provider factories, can call it.
     */
    QueryRunner provideQueryRunner(SQLiteOpenHelper sqliteOpenHelper) {
        Timber.d("Creating SQLiteDBTemplate for yoga database");
        return new QueryRunner(sqliteOpenHelper);
    }

    public CleanupManager provideCleanupManager(StorageHelper storageHelper, YogaRepository yogaRepository, ReminderScheduler reminderScheduler) {
        return new CleanupManager(storageHelper, yogaRepository, reminderScheduler);
    }

    StorageHelper provideStorageHelper() {
        return new StorageHelper(application);
    }

    public BackgroundMusicDao provideBackgroundMusicDao(QueryRunner queryRunner, Context context) {
        return new BackgroundMusicDaoImpl(queryRunner, context);
    }

    SQLiteOpenHelper provideDatabase() {
        Timber.d("Creating Yoga database");
        return new CalvoRaDbHelper(application);
    }

    /**
     * Takes no arguments, which is why its factory in the component is created with the module
     * alone.
     */
    public YogaRepository provideYogaRepository() {
        return new FirebaseUserRepository();
    }
}
