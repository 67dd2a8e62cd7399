/*
 * Adapts AppModule.provideYogaDao to Dagger's factory form. It stores the module and two
 * providers; each get call pulls a QueryRunner and a Context from them and returns the module's
 * result, failing on null.
 */
package com.talmevan.yoga.di.module;

import android.content.Context;

import com.calvora.yogadb.dao.YogaDao;
import com.calvora.yogadb.query.QueryRunner;

/**
 * Builds YogaDao from the QueryRunner and Context providers, the same inputs as
 * ProvideBackgroundMusicDaoFactory.
 */
public final class ProvideYogaDaoFactory implements dagger.internal.Factory<YogaDao> {
  private final AppModule module;
  /**
   * In the component, the first get on this provider also builds the database helper, since the
   * QueryRunner is made from it.
   */
  private final javax.inject.Provider<QueryRunner> queryRunnerProvider;
  private final javax.inject.Provider<Context> contextProvider;

  public ProvideYogaDaoFactory(AppModule module, javax.inject.Provider<QueryRunner> queryRunnerProvider, javax.inject.Provider<Context> contextProvider) {  
    // These asserts run only with Java assertions enabled; without them, a null here surfaces as
    // NullPointerException on the first get.
    assert module != null;
    this.module = module;
    assert queryRunnerProvider != null;
    this.queryRunnerProvider = queryRunnerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public YogaDao get() {  
    // Java evaluates arguments left to right, so the QueryRunner, and with it the database, is
    // resolved before the Context.
    YogaDao yogaDao = module.provideYogaDao(queryRunnerProvider.get(), contextProvider.get());
    return dagger.internal.Preconditions.checkNotNull(yogaDao, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The static create mirrors the constructor, letting DaggerAppComponent wire the factory without
   * calling new.
   */
  public static dagger.internal.Factory<YogaDao> create(AppModule module, javax.inject.Provider<QueryRunner> queryRunnerProvider, javax.inject.Provider<Context> contextProvider) {  
    return new ProvideYogaDaoFactory(module, queryRunnerProvider, contextProvider);
  }
}
