package com.talmevan.yoga.di.module;

import com.talmevan.yoga.utils.StorageHelper;

/**
 * Builds StorageHelper with no provider inputs. The notification, sync and service factories all
 * take its provider.
 */
public final class ProvideUtilsFactory implements dagger.internal.b {
  private final AppModule module;

  public ProvideUtilsFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  public StorageHelper get() {  
    StorageHelper storageHelper = module.provideUtils();
    return dagger.internal.c.a(storageHelper, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static dagger.internal.b<StorageHelper> create(AppModule module) {  
    return new ProvideUtilsFactory(module);
  }
}
