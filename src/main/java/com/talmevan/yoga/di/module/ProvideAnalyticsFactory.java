package com.talmevan.yoga.di.module;

import com.talmevan.yoga.data2.YogaRepository;

/**
 * Builds YogaRepository with no provider inputs. The sync, service and repository factories all
 * take its provider.
 */
public final class ProvideAnalyticsFactory implements dagger.internal.Factory<YogaRepository> {
  private final AppModule module;

  public ProvideAnalyticsFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  public YogaRepository get() {  
    YogaRepository yogaRepository = module.provideYogaRepository();
    return dagger.internal.Preconditions.checkNotNull(yogaRepository, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<YogaRepository> create(AppModule module) {  
    return new ProvideAnalyticsFactory(module);
  }
}
