package com.talmevan.yoga.di.module;

import com.talmevan.yoga.data2.YogaRepository;

/**
 * Builds YogaRepository with no provider inputs. The sync, service and repository factories all
 * take its provider.
 */
public final class ProvideAnalyticsFactory implements dagger.internal.b {
  private final AppModule module;

  public ProvideAnalyticsFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  public YogaRepository get() {  
    YogaRepository yogaRepository = module.provideAnalytics();
    return dagger.internal.c.a(yogaRepository, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static dagger.internal.b<YogaRepository> create(AppModule module) {  
    return new ProvideAnalyticsFactory(module);
  }
}
