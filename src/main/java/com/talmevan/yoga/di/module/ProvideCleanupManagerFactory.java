/*
 * Dagger factory for CleanupManager: each get fetches a StorageHelper, a YogaRepository and a
 * ReminderScheduler from its providers, passes them to AppModule.provideCleanupManager, and
 * returns a non-null result. The factory keeps only the module and the providers, so the module
 * decides whether get returns one shared manager or a new one each time.
 */
package com.talmevan.yoga.di.module;

import com.talmevan.yoga.cleanup.CleanupManager;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.StorageHelper;

/**
 * Builds CleanupManager from StorageHelper, YogaRepository and ReminderScheduler, the same three
 * inputs ProvideUserSessionFactory takes.
 */
public final class ProvideCleanupManagerFactory implements dagger.internal.Factory<CleanupManager> {
  /**
   * Set once in the constructor; the providers are not queried until get runs.
   */
  private final AppModule module;
  private final javax.inject.Provider<StorageHelper> storageHelperProvider;
  private final javax.inject.Provider<YogaRepository> yogaRepositoryProvider;
  private final javax.inject.Provider<ReminderScheduler> reminderSchedulerProvider;

  /**
   * Asserts run only with assertions enabled. Otherwise a null provider is kept and fails with
   * NullPointerException in get.
   */
  public ProvideCleanupManagerFactory(AppModule module, javax.inject.Provider<StorageHelper> storageHelperProvider, javax.inject.Provider<YogaRepository> yogaRepositoryProvider, javax.inject.Provider<ReminderScheduler> reminderSchedulerProvider) {  
    assert module != null;
    this.module = module;
    assert storageHelperProvider != null;
    this.storageHelperProvider = storageHelperProvider;
    assert yogaRepositoryProvider != null;
    this.yogaRepositoryProvider = yogaRepositoryProvider;
    assert reminderSchedulerProvider != null;
    this.reminderSchedulerProvider = reminderSchedulerProvider;
  }

  /**
   * Arguments are passed by position in provideCleanupManager's order, and all three providers are
   * queried on every call.
   */
  public CleanupManager get() {  
    // If a provider throws, the providers after it and the module are not reached.
    CleanupManager cleanupManager = module.provideCleanupManager(storageHelperProvider.get(), yogaRepositoryProvider.get(), reminderSchedulerProvider.get());
    // A null from the module throws NullPointerException with the quoted message.
    return dagger.internal.Preconditions.checkNotNull(cleanupManager, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wraps the constructor and returns the Factory interface.
   */
  public static dagger.internal.Factory<CleanupManager> create(AppModule module, javax.inject.Provider<StorageHelper> storageHelperProvider, javax.inject.Provider<YogaRepository> yogaRepositoryProvider, javax.inject.Provider<ReminderScheduler> reminderSchedulerProvider) {  
    return new ProvideCleanupManagerFactory(module, storageHelperProvider, yogaRepositoryProvider, reminderSchedulerProvider);
  }
}
