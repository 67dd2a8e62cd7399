/*
 * Dagger factory that calls AppModule.provideStorageHelper on every get; it keeps no helper itself
 * and turns a null result into NullPointerException.
 */
package com.talmevan.yoga.di.module;

import com.talmevan.yoga.utils.StorageHelper;

/**
 * Builds StorageHelper with no provider inputs. The reminder scheduler, user session and cleanup
 * manager factories all take its provider.
 */
public final class ProvideStorageHelperFactory implements dagger.internal.Factory<StorageHelper> {
  private final AppModule module;

  public ProvideStorageHelperFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  public StorageHelper get() {  
    StorageHelper storageHelper = module.provideStorageHelper();
    return dagger.internal.Preconditions.checkNotNull(storageHelper, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, returned as the Factory interface.
   */
  public static dagger.internal.Factory<StorageHelper> create(AppModule module) {  
    return new ProvideStorageHelperFactory(module);
  }
}
