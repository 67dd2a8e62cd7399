package com.talmevan.yoga.di.module;

import android.content.Context;

import com.calvora.yogadb.dao.BackgroundMusicDao;
import com.calvora.yogadb.query.QueryRunner;

/**
 * Builds the BackgroundMusicDao from the QueryRunner and Context providers.
 */
public final class ProvideYogaDaoFactory implements dagger.internal.b {
  private final AppModule module;
  private final javax.a.a_2<QueryRunner> sqliteTemplateProvider;
  private final javax.a.a_2<Context> contextProvider;

  /**
   * Asserts run only with assertions enabled. Without them a null argument is stored and fails
   * with NullPointerException in get.
   */
  public ProvideYogaDaoFactory(AppModule module, javax.a.a_2<QueryRunner> sqliteTemplateProvider, javax.a.a_2<Context> contextProvider) {  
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
    BackgroundMusicDao backgroundMusicDao = module.provideYogaDao(sqliteTemplateProvider.b(), contextProvider.b());
    return dagger.internal.c.a(backgroundMusicDao, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static dagger.internal.b<BackgroundMusicDao> create(AppModule module, javax.a.a_2<QueryRunner> sqliteTemplateProvider, javax.a.a_2<Context> contextProvider) {  
    return new ProvideYogaDaoFactory(module, sqliteTemplateProvider, contextProvider);
  }
}
