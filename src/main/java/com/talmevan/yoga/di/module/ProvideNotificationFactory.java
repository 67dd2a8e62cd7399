package com.talmevan.yoga.di.module;

import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.StorageHelper;

/**
 * Builds ReminderScheduler from the StorageHelper provider. The sync and service factories take
 * this provider, so it must exist before them.
 */
public final class ProvideNotificationFactory implements dagger.internal.b {
  private final AppModule module;
  private final javax.a.a_2<StorageHelper> utilsProvider;

  public ProvideNotificationFactory(AppModule module, javax.a.a_2<StorageHelper> utilsProvider) {  
    assert module != null;
    this.module = module;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
  }

  /**
   * The StorageHelper provider is queried on every call.
   */
  public ReminderScheduler get() {  
    ReminderScheduler reminderScheduler = module.provideNotificationService(utilsProvider.b());
    return dagger.internal.c.a(reminderScheduler, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static dagger.internal.b<ReminderScheduler> create(AppModule module, javax.a.a_2<StorageHelper> utilsProvider) {  
    return new ProvideNotificationFactory(module, utilsProvider);
  }
}
