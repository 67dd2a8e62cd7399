package com.talmevan.yoga.di.module;

import com.talmevan.yoga.cleanup.CleanupManager;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.StorageHelper;

/**
 * Builds CleanupManager from StorageHelper, YogaRepository and ReminderScheduler, the same three
 * inputs ProvideSyncFactory takes.
 */
public final class ProvideServiceFactory implements dagger.internal.b {
  private final AppModule module;
  private final javax.a.a_2<StorageHelper> utilsProvider;
  private final javax.a.a_2<YogaRepository> analyticsProvider;
  private final javax.a.a_2<ReminderScheduler> notificationProvider;

  /**
   * Asserts run only with assertions enabled. Otherwise a null provider is kept and fails with
   * NullPointerException in get.
   */
  public ProvideServiceFactory(AppModule module, javax.a.a_2<StorageHelper> utilsProvider, javax.a.a_2<YogaRepository> analyticsProvider, javax.a.a_2<ReminderScheduler> notificationProvider) {  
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
   * Arguments are passed by position in provideService's order, and all three providers are
   * queried on every call.
   */
  public CleanupManager get() {  
    CleanupManager cleanupManager = module.provideService(utilsProvider.b(), analyticsProvider.b(), notificationProvider.b());
    return dagger.internal.c.a(cleanupManager, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static dagger.internal.b<CleanupManager> create(AppModule module, javax.a.a_2<StorageHelper> utilsProvider, javax.a.a_2<YogaRepository> analyticsProvider, javax.a.a_2<ReminderScheduler> notificationProvider) {  
    return new ProvideServiceFactory(module, utilsProvider, analyticsProvider, notificationProvider);
  }
}
