/*
 * Dagger factory that calls AppModule.provideReminderScheduler with a StorageHelper from its
 * provider on every get, holding no scheduler between calls.
 */
package com.talmevan.yoga.di.module;

import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.StorageHelper;

/**
 * Builds ReminderScheduler from the StorageHelper provider. The user session and cleanup manager
 * factories take this provider, so it must exist before them.
 */
public final class ProvideReminderSchedulerFactory implements dagger.internal.Factory<ReminderScheduler> {
  private final AppModule module;
  private final javax.inject.Provider<StorageHelper> storageHelperProvider;

  /**
   * The asserts act only when assertions are enabled; otherwise a null argument is stored and get
   * later throws NullPointerException.
   */
  public ProvideReminderSchedulerFactory(AppModule module, javax.inject.Provider<StorageHelper> storageHelperProvider) {  
    assert module != null;
    this.module = module;
    assert storageHelperProvider != null;
    this.storageHelperProvider = storageHelperProvider;
  }

  /**
   * The StorageHelper provider is queried on every call.
   */
  public ReminderScheduler get() {  
    ReminderScheduler reminderScheduler = module.provideReminderScheduler(storageHelperProvider.get());
    // A null scheduler from the module throws NullPointerException here.
    return dagger.internal.Preconditions.checkNotNull(reminderScheduler, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, typed as the Factory interface.
   */
  public static dagger.internal.Factory<ReminderScheduler> create(AppModule module, javax.inject.Provider<StorageHelper> storageHelperProvider) {  
    return new ProvideReminderSchedulerFactory(module, storageHelperProvider);
  }
}
