/*
 * Dagger factory: each get pulls one QueryRunner and one Context from their providers, hands both
 * to AppModule.provideBackgroundMusicDao and returns the result. It keeps no instance, so any
 * sharing is decided by the module or the providers, and a null result becomes
 * NullPointerException.
 */
package com.talmevan.yoga.di.module;

import android.content.Context;

import com.calvora.yogadb.dao.BackgroundMusicDao;
import com.calvora.yogadb.query.QueryRunner;

/**
 * Builds the BackgroundMusicDao from the QueryRunner and Context providers.
 */
public final class ProvideBackgroundMusicDaoFactory implements dagger.internal.Factory<BackgroundMusicDao> {
  /**
   * All three fields are final and set once in the constructor.
   */
  private final AppModule module;
  private final javax.inject.Provider<QueryRunner> queryRunnerProvider;
  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Asserts run only with assertions enabled. Without them a null argument is stored and fails
   * with NullPointerException in get.
   */
  public ProvideBackgroundMusicDaoFactory(AppModule module, javax.inject.Provider<QueryRunner> queryRunnerProvider, javax.inject.Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert queryRunnerProvider != null;
    this.queryRunnerProvider = queryRunnerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Both providers are queried on every call, in argument order: QueryRunner first, then Context.
   */
  public BackgroundMusicDao get() {  
    // Arguments are evaluated first, so if either provider throws, the module method is never
    // called.
    BackgroundMusicDao backgroundMusicDao = module.provideBackgroundMusicDao(queryRunnerProvider.get(), contextProvider.get());
    return dagger.internal.Preconditions.checkNotNull(backgroundMusicDao, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor but returns the Factory interface type.
   */
  public static dagger.internal.Factory<BackgroundMusicDao> create(AppModule module, javax.inject.Provider<QueryRunner> queryRunnerProvider, javax.inject.Provider<Context> contextProvider) {  
    return new ProvideBackgroundMusicDaoFactory(module, queryRunnerProvider, contextProvider);
  }
}
