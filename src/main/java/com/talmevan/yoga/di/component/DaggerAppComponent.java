/*
 * Builds and holds the object graph behind AppComponent. The Builder takes an AppModule, and the
 * private constructor passes it to initialize. Initialize wraps one module factory per binding in
 * DoubleCheck, so each object is created on first request and then reused for the component's
 * lifetime. At build time the factories are only wired together; nothing is constructed until a
 * getter, or a binding that depends on it, calls get. Bindings that several objects need, such as
 * StorageHelper and YogaRepository, are therefore single shared instances.
 */
package com.talmevan.yoga.di.component;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.badge.BadgeRules;
import com.talmevan.yoga.cleanup.CleanupManager;
import com.talmevan.yoga.data2.BillingService;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.di.module.AppModule;
import com.talmevan.yoga.di.module.ProvideYogaRepositoryFactory;
import com.talmevan.yoga.di.module.ProvideBadgeDaoFactory;
import com.talmevan.yoga.di.module.ProvideContextFactory;
import com.talmevan.yoga.di.module.ProvideDatabaseFactory;
import com.talmevan.yoga.di.module.ProvideReminderSchedulerFactory;
import com.talmevan.yoga.di.module.ProvidePreferencesFactory;
import com.talmevan.yoga.di.module.ProvideBadgeRulesFactory;
import com.talmevan.yoga.di.module.ProvideCleanupManagerFactory;
import com.talmevan.yoga.di.module.ProvideQueryRunnerFactory;
import com.talmevan.yoga.di.module.ProvideUserSessionFactory;
import com.talmevan.yoga.di.module.ProvideStorageHelperFactory;
import com.talmevan.yoga.di.module.ProvideYogaDaoFactory;
import com.talmevan.yoga.di.module.ProvideBackgroundMusicDaoFactory;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.yogadb.dao.BackgroundMusicDao;
import com.calvora.yogadb.dao.BadgeDao;
import com.calvora.yogadb.dao.YogaDao;
import com.calvora.yogadb.query.QueryRunner;

import dagger.internal.MembersInjectors;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each field holds a DoubleCheck-wrapped provider, so repeated get calls on it return the same
   * object. Every field is set once in initialize and then read by the getters and by the
   * factories wired after it.
   */
  private javax.inject.Provider<Context> contextProvider;
  private javax.inject.Provider<StorageHelper> storageHelperProvider;
  private javax.inject.Provider<SQLiteOpenHelper> sqliteHelperProvider;
  private javax.inject.Provider<QueryRunner> queryRunnerProvider;
  private javax.inject.Provider<YogaDao> yogaDaoProvider;
  private javax.inject.Provider<BillingService> preferencesProvider;
  private javax.inject.Provider<YogaRepository> yogaRepositoryProvider;
  private javax.inject.Provider<ReminderScheduler> reminderSchedulerProvider;
  private javax.inject.Provider<UserSession> userSessionProvider;
  private javax.inject.Provider<BadgeDao> badgeDaoProvider;
  private javax.inject.Provider<BackgroundMusicDao> backgroundMusicDaoProvider;
  private javax.inject.Provider<BadgeRules> badgeRulesProvider;
  private javax.inject.Provider<CleanupManager> cleanupManagerProvider;
  /**
   * Order matters because each provider is assigned before any later factory receives it. If the
   * queryRunnerProvider line moved above sqliteHelperProvider, ProvideQueryRunnerFactory
   * would get null, tripping its assert or failing later with NullPointerException.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Context and StorageHelper come straight from the module with no other inputs, so their
    // providers can be wired first and passed to the factories further down.
    this.contextProvider = dagger.internal.DoubleCheck.provider(ProvideContextFactory.create(builder.appModule));
    this.storageHelperProvider = dagger.internal.DoubleCheck.provider(ProvideStorageHelperFactory.create(builder.appModule));
    this.sqliteHelperProvider = dagger.internal.DoubleCheck.provider(ProvideDatabaseFactory.create(builder.appModule));
    // The first get here creates the database helper through sqliteHelperProvider, then the
    // QueryRunner on top of it. Both are cached, so YogaDao, BadgeDao and BackgroundMusicDao all
    // receive one shared QueryRunner.
    this.queryRunnerProvider = dagger.internal.DoubleCheck.provider(ProvideQueryRunnerFactory.create(builder.appModule, sqliteHelperProvider));
    this.yogaDaoProvider = dagger.internal.DoubleCheck.provider(ProvideYogaDaoFactory.create(builder.appModule, queryRunnerProvider, contextProvider));
    this.preferencesProvider = dagger.internal.DoubleCheck.provider(ProvidePreferencesFactory.create(builder.appModule, contextProvider));
    // YogaRepository needs no other provider, yet its single instance is handed on to UserSession,
    // BadgeRules and CleanupManager below.
    this.yogaRepositoryProvider = dagger.internal.DoubleCheck.provider(ProvideYogaRepositoryFactory.create(builder.appModule));
    this.reminderSchedulerProvider = dagger.internal.DoubleCheck.provider(ProvideReminderSchedulerFactory.create(builder.appModule, storageHelperProvider));
    // Gets the same storageHelperProvider that reminderSchedulerProvider already holds, so the
    // session and the scheduler it receives share one StorageHelper.
    this.userSessionProvider = dagger.internal.DoubleCheck.provider(ProvideUserSessionFactory.create(builder.appModule, storageHelperProvider, yogaRepositoryProvider, reminderSchedulerProvider));
    this.badgeDaoProvider = dagger.internal.DoubleCheck.provider(ProvideBadgeDaoFactory.create(builder.appModule, queryRunnerProvider));
    this.backgroundMusicDaoProvider = dagger.internal.DoubleCheck.provider(ProvideBackgroundMusicDaoFactory.create(builder.appModule, queryRunnerProvider, contextProvider));
    // Needs badgeDaoProvider, yogaDaoProvider and yogaRepositoryProvider, all of which are
    // assigned above.
    this.badgeRulesProvider = dagger.internal.DoubleCheck.provider(ProvideBadgeRulesFactory.create(builder.appModule, badgeDaoProvider, yogaDaoProvider, yogaRepositoryProvider));
    // Gets the same three providers as userSessionProvider, so CleanupManager and the session work
    // on one StorageHelper, one YogaRepository and one ReminderScheduler.
    this.cleanupManagerProvider = dagger.internal.DoubleCheck.provider(ProvideCleanupManagerFactory.create(builder.appModule, storageHelperProvider, yogaRepositoryProvider, reminderSchedulerProvider));
  }

  @Override
  public void inject(CalvoRaApplication calvoRaApplication) {
    // Uses a no-op members injector, so calling inject sets no fields on the application and
    // builds none of the bindings.
    MembersInjectors.noOp().injectMembers(calvoRaApplication);
  }

  @Override
  public StorageHelper getStorageHelper() {
    // Each getter only forwards to its cached provider: the first call builds the object and any
    // dependencies not yet built, and later calls return that same object.
    return storageHelperProvider.get();
  }

  @Override
  public YogaDao getYogaDao() {
    return yogaDaoProvider.get();
  }

  @Override
  public BillingService getPreferences() {
    return preferencesProvider.get();
  }

  @Override
  public UserSession getUserSession() {
    return userSessionProvider.get();
  }

  @Override
  public BadgeDao getBadgeDao() {
    return badgeDaoProvider.get();
  }

  @Override
  public BackgroundMusicDao getBackgroundMusicDao() {
    return backgroundMusicDaoProvider.get();
  }

  @Override
  public BadgeRules getBadgeRules() {
    return badgeRulesProvider.get();
  }

  @Override
  public CleanupManager getCleanupManager() {
    return cleanupManagerProvider.get();
  }

  @Override
  public YogaRepository getYogaRepository() {
    return yogaRepositoryProvider.get();
  }

  @Override
  public ReminderScheduler getReminderScheduler() {
    return reminderSchedulerProvider.get();
  }

  /**
   * Entry point for callers: set appModule on the returned Builder, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Private, so the only way in is Builder.build, which has already checked that appModule is set.
   */
  private DaggerAppComponent(Builder builder) {  
    // Checked only when Java assertions are enabled; otherwise a null builder fails with
    // NullPointerException inside initialize.
    assert builder != null;
    initialize(builder);
  }

  public static final class Builder {
    /**
     * Stays null until appModule is called, and build refuses to continue while it is null.
     */
    private AppModule appModule;
    
    private Builder() {
    }
  
    /**
     * Throws IllegalStateException if appModule was never called, with the message
     * "com.talmevan.yoga.di.module.AppModule must be set".
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  
    public Builder appModule(AppModule appModule) {
      // A null argument throws NullPointerException here rather than at build time. Returning this
      // lets the call chain straight into build.
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
