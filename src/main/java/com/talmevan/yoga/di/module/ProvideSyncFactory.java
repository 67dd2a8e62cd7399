package com.talmevan.yoga.di.module;

import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.StorageHelper;

/**
 * Builds UserSession from StorageHelper, YogaRepository and ReminderScheduler, the same inputs as
 * ProvideServiceFactory.
 */
public final class ProvideSyncFactory implements dagger.internal.b {
  private final AppModule module;
  private final javax.a.a_2<StorageHelper> utilsProvider;
  private final javax.a.a_2<YogaRepository> analyticsProvider;
  private final javax.a.a_2<ReminderScheduler> notificationProvider;

  /**
   * Asserts run only with assertions enabled. Otherwise a null provider is kept and fails with
   * NullPointerException in get.
   */
  public ProvideSyncFactory(AppModule module, javax.a.a_2<StorageHelper> utilsProvider, javax.a.a_2<YogaRepository> analyticsProvider, javax.a.a_2<ReminderScheduler> notificationProvider) {  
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
   * Arguments are passed by position in provideSync's order, and all three providers are queried
   * on every call.
   */
  public UserSession get() {  
    UserSession userSession = module.provideSync(utilsProvider.b(), analyticsProvider.b(), notificationProvider.b());
    return dagger.internal.c.a(userSession, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static dagger.internal.b<UserSession> create(AppModule module, javax.a.a_2<StorageHelper> utilsProvider, javax.a.a_2<YogaRepository> analyticsProvider, javax.a.a_2<ReminderScheduler> notificationProvider) {  
    return new ProvideSyncFactory(module, utilsProvider, analyticsProvider, notificationProvider);
  }
}
