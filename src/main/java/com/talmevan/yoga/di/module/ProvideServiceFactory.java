package com.talmevan.yoga.di.module;

import com.talmevan.yoga.cleanup.CleanupManager;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.StorageHelper;

/**
 * Builds CleanupManager from StorageHelper, YogaRepository and ReminderScheduler, the same three
 * inputs ProvideUserSessionFactory takes.
 */
public final class ProvideServiceFactory implements dagger.internal.Factory<CleanupManager> {
  private final AppModule module;
  private final javax.inject.Provider<StorageHelper> utilsProvider;
  private final javax.inject.Provider<YogaRepository> analyticsProvider;
  private final javax.inject.Provider<ReminderScheduler> notificationProvider;

  /**
   * Asserts run only with assertions enabled. Otherwise a null provider is kept and fails with
   * NullPointerException in get.
   */
  public ProvideServiceFactory(AppModule module, javax.inject.Provider<StorageHelper> utilsProvider, javax.inject.Provider<YogaRepository> analyticsProvider, javax.inject.Provider<ReminderScheduler> notificationProvider) {  
    assert module != null;
    this.module = module;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert notificationProvider != null;
    this.notificationProvider = notificationProvider;
  }

  /**
   * Arguments are passed by position in provideCleanupManager's order, and all three providers are
   * queried on every call.
   */
  public CleanupManager get() {  
    CleanupManager cleanupManager = module.provideCleanupManager(utilsProvider.get(), analyticsProvider.get(), notificationProvider.get());
    return dagger.internal.Preconditions.checkNotNull(cleanupManager, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<CleanupManager> create(AppModule module, javax.inject.Provider<StorageHelper> utilsProvider, javax.inject.Provider<YogaRepository> analyticsProvider, javax.inject.Provider<ReminderScheduler> notificationProvider) {  
    return new ProvideServiceFactory(module, utilsProvider, analyticsProvider, notificationProvider);
  }
}
