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
import com.talmevan.yoga.di.module.ProvideAnalyticsFactory;
import com.talmevan.yoga.di.module.ProvideClassDaoFactory;
import com.talmevan.yoga.di.module.ProvideContextFactory;
import com.talmevan.yoga.di.module.ProvideDatabaseFactory;
import com.talmevan.yoga.di.module.ProvideNotificationFactory;
import com.talmevan.yoga.di.module.ProvidePreferencesFactory;
import com.talmevan.yoga.di.module.ProvideRepositoryFactory;
import com.talmevan.yoga.di.module.ProvideServiceFactory;
import com.talmevan.yoga.di.module.ProvideSqliteTemplateFactory;
import com.talmevan.yoga.di.module.ProvideSyncFactory;
import com.talmevan.yoga.di.module.ProvideUtilsFactory;
import com.talmevan.yoga.di.module.ProvideYogaClassDaoFactory;
import com.talmevan.yoga.di.module.ProvideYogaDaoFactory;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.yogadb.dao.BackgroundMusicDao;
import com.calvora.yogadb.dao.BadgeDao;
import com.calvora.yogadb.dao.YogaDao;
import com.calvora.yogadb.query.QueryRunner;

import dagger.internal.MembersInjectors;

/**
 * Builds the whole object graph once, in the constructor, from a single AppModule. Every getter
 * below reads a provider field that initialize sets.
 */
public final class DaggerAppComponent implements AppComponent {
  private javax.a.a_2<Context> contextProvider;
  private javax.a.a_2<StorageHelper> utilsProvider;
  private javax.a.a_2<SQLiteOpenHelper> sqliteHelperProvider;
  private javax.a.a_2<QueryRunner> sqliteTemplateProvider;
  private javax.a.a_2<YogaDao> yogaClassDaoProvider;
  private javax.a.a_2<BillingService> preferencesProvider;
  private javax.a.a_2<YogaRepository> analyticsProvider;
  private javax.a.a_2<ReminderScheduler> notificationProvider;
  private javax.a.a_2<UserSession> syncProvider;
  private javax.a.a_2<BadgeDao> classDaoProvider;
  private javax.a.a_2<BackgroundMusicDao> yogaDaoProvider;
  private javax.a.a_2<BadgeRules> repositoryProvider;
  private javax.a.a_2<CleanupManager> serviceProvider;
  /**
   * Order matters because each provider is assigned before any later factory receives it. If the
   * sqliteTemplateProvider line moved above sqliteHelperProvider, ProvideSqliteTemplateFactory
   * would get null, tripping its assert or failing later with NullPointerException.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.contextProvider = dagger.internal.a_2.a(ProvideContextFactory.create(builder.appModule));
    this.utilsProvider = dagger.internal.a_2.a(ProvideUtilsFactory.create(builder.appModule));
    this.sqliteHelperProvider = dagger.internal.a_2.a(ProvideDatabaseFactory.create(builder.appModule));
    // QueryRunner depends on the SQLiteOpenHelper provider, and the three DAO providers below
    // depend on this one.
    this.sqliteTemplateProvider = dagger.internal.a_2.a(ProvideSqliteTemplateFactory.create(builder.appModule, sqliteHelperProvider));
    this.yogaClassDaoProvider = dagger.internal.a_2.a(ProvideYogaClassDaoFactory.create(builder.appModule, sqliteTemplateProvider, contextProvider));
    this.preferencesProvider = dagger.internal.a_2.a(ProvidePreferencesFactory.create(builder.appModule, contextProvider));
    this.analyticsProvider = dagger.internal.a_2.a(ProvideAnalyticsFactory.create(builder.appModule));
    this.notificationProvider = dagger.internal.a_2.a(ProvideNotificationFactory.create(builder.appModule, utilsProvider));
    this.syncProvider = dagger.internal.a_2.a(ProvideSyncFactory.create(builder.appModule, utilsProvider, analyticsProvider, notificationProvider));
    this.classDaoProvider = dagger.internal.a_2.a(ProvideClassDaoFactory.create(builder.appModule, sqliteTemplateProvider));
    this.yogaDaoProvider = dagger.internal.a_2.a(ProvideYogaDaoFactory.create(builder.appModule, sqliteTemplateProvider, contextProvider));
    // Needs classDaoProvider, yogaClassDaoProvider and analyticsProvider, all of which are
    // assigned above.
    this.repositoryProvider = dagger.internal.a_2.a(ProvideRepositoryFactory.create(builder.appModule, classDaoProvider, yogaClassDaoProvider, analyticsProvider));
    this.serviceProvider = dagger.internal.a_2.a(ProvideServiceFactory.create(builder.appModule, utilsProvider, analyticsProvider, notificationProvider));
  }

  /**
   * Uses none of the providers built in initialize.
   */
  @Override
  public void inject(CalvoRaApplication calvoRaApplication) {
    MembersInjectors.a().a(calvoRaApplication);
  }

  /**
   * Getters are reachable only after construction, because the constructor is private and build
   * always runs initialize first.
   */
  @Override
  public StorageHelper getUtils() {
    return utilsProvider.b();
  }

  @Override
  public YogaDao getYogaClassDao() {
    return yogaClassDaoProvider.b();
  }

  @Override
  public BillingService getPreferences() {
    return preferencesProvider.b();
  }

  @Override
  public UserSession getSync() {
    return syncProvider.b();
  }

  @Override
  public BadgeDao getClassDao() {
    return classDaoProvider.b();
  }

  @Override
  public BackgroundMusicDao getYogaDao() {
    return yogaDaoProvider.b();
  }

  @Override
  public BadgeRules getRepository() {
    return repositoryProvider.b();
  }

  @Override
  public CleanupManager getService() {
    return serviceProvider.b();
  }

  @Override
  public YogaRepository getAnalytics() {
    return analyticsProvider.b();
  }

  @Override
  public ReminderScheduler getNotificationService() {
    return notificationProvider.b();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The assert runs only when assertions are enabled. Otherwise a null builder fails in initialize
   * with NullPointerException at builder.appModule.
   */
  private DaggerAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static final class Builder {
    private AppModule appModule;
    
    private Builder() {
    }
  
    /**
     * Throws IllegalStateException if setAppModule was never called, with the message
     * "com.talmevan.yoga.di.module.AppModule must be set".
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  
    /**
     * Returns this for chaining, and a second call replaces the earlier module.
     */
    public Builder setAppModule(AppModule appModule) {
      this.appModule = dagger.internal.c.a(appModule);
      return this;
    }
  }
}
