package com.talmevan.yoga.di.module;

import android.content.Context;

import com.talmevan.yoga.data2.BillingService;

/**
 * Builds the BillingService from the Context provider alone.
 */
public final class ProvidePreferencesFactory implements dagger.internal.b {
  private final AppModule module;
  private final javax.a.a_2<Context> contextProvider;

  public ProvidePreferencesFactory(AppModule module, javax.a.a_2<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context provider is queried each time get runs, so the service receives whatever that
   * provider yields at that moment.
   */
  public BillingService get() {  
    BillingService billingService = module.providePreferences(contextProvider.b());
    return dagger.internal.c.a(billingService, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static dagger.internal.b<BillingService> create(AppModule module, javax.a.a_2<Context> contextProvider) {  
    return new ProvidePreferencesFactory(module, contextProvider);
  }
}
