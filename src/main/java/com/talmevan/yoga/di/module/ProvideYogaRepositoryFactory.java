/*
 * Dagger factory that calls AppModule.provideYogaRepository on every get; it holds no repository
 * itself and turns a null result into NullPointerException.
 */
package com.talmevan.yoga.di.module;

import com.talmevan.yoga.data2.YogaRepository;

/**
 * Builds YogaRepository with no provider inputs. The user session, service and repository factories all
 * take its provider.
 */
public final class ProvideYogaRepositoryFactory implements dagger.internal.Factory<YogaRepository> {
  private final AppModule module;

  /**
   * The assert acts only when assertions are enabled; otherwise a null module fails in get.
   */
  public ProvideYogaRepositoryFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  public YogaRepository get() {  
    YogaRepository yogaRepository = module.provideYogaRepository();
    return dagger.internal.Preconditions.checkNotNull(yogaRepository, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<YogaRepository> create(AppModule module) {  
    return new ProvideYogaRepositoryFactory(module);
  }
}
