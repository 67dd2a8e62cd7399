/*
 * Declares what the dependency graph hands out: one method that takes the application for member
 * injection, plus getters for storage, data access, billing, session, badge, cleanup and reminder
 * objects. DaggerAppComponent implements it, and callers reach that implementation through its
 * Builder.
 */
package com.talmevan.yoga.di.component;

import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.badge.BadgeRules;
import com.talmevan.yoga.cleanup.CleanupManager;
import com.talmevan.yoga.data2.BillingService;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.yogadb.dao.BackgroundMusicDao;
import com.calvora.yogadb.dao.BadgeDao;
import com.calvora.yogadb.dao.YogaDao;

public interface AppComponent {
    /**
     * The generated implementation leaves the application's fields as they are.
     */
    void inject(CalvoRaApplication application);

    StorageHelper getStorageHelper();

    YogaDao getYogaDao();

    BillingService getPreferences();

    UserSession getUserSession();

    BadgeDao getBadgeDao();

    BackgroundMusicDao getBackgroundMusicDao();

    BadgeRules getBadgeRules();

    CleanupManager getCleanupManager();

    YogaRepository getYogaRepository();

    ReminderScheduler getReminderScheduler();
}
