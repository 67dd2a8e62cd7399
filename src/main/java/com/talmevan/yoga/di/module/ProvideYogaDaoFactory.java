package com.talmevan.yoga.di.module;

import android.content.Context;

import com.calvora.yogadb.dao.BackgroundMusicDao;
import com.calvora.yogadb.query.QueryRunner;

/**
 * Builds the BackgroundMusicDao from the QueryRunner and Context providers.
 */
public final class ProvideYogaDaoFactory implements dagger.internal.Factory<BackgroundMusicDao> {
  private final AppModule module;
  private final javax.inject.Provider<QueryRunner> sqliteTemplateProvider;
  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Asserts run only with assertions enabled. Without them a null argument is stored and fails
   * with NullPointerException in get.
   */
  public ProvideYogaDaoFactory(AppModule module, javax.inject.Provider<QueryRunner> sqliteTemplateProvider, javax.inject.Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert sqliteTemplateProvider != null;
    this.sqliteTemplateProvider = sqliteTemplateProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Both providers are queried on every call, in argument order: QueryRunner first, then Context.
   */
  public BackgroundMusicDao get() {  
    BackgroundMusicDao backgroundMusicDao = module.provideYogaDao(sqliteTemplateProvider.get(), contextProvider.get());
    return dagger.internal.Preconditions.checkNotNull(backgroundMusicDao, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<BackgroundMusicDao> create(AppModule module, javax.inject.Provider<QueryRunner> sqliteTemplateProvider, javax.inject.Provider<Context> contextProvider) {  
    return new ProvideYogaDaoFactory(module, sqliteTemplateProvider, contextProvider);
  }
}
