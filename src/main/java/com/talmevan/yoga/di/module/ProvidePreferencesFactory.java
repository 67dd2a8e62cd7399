/*
 * Produces the BillingService by passing the context from its provider to
 * AppModule.providePreferences, and rejects a null result.
 */
package com.talmevan.yoga.di.module;

import android.content.Context;

import com.talmevan.yoga.data2.BillingService;

public final class ProvidePreferencesFactory implements dagger.internal.Factory<BillingService> {
  private final AppModule module;
  /**
   * Resolved on each get rather than at construction, so the context is fetched only when a
   * BillingService is needed.
   */
  private final javax.inject.Provider<Context> contextProvider;

  public ProvidePreferencesFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public BillingService get() {  
    // With the component's cached context provider, repeated calls pass the same application
    // object, yet each call still makes a new GooglePlayBillingService.
    BillingService billingService = module.providePreferences(contextProvider.get());
    return dagger.internal.Preconditions.checkNotNull(billingService, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<BillingService> create(AppModule module, javax.inject.Provider<Context> contextProvider) {  
    return new ProvidePreferencesFactory(module, contextProvider);
  }
}
