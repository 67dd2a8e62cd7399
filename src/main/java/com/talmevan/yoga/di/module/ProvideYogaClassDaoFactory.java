package com.talmevan.yoga.di.module;

import android.content.Context;

import com.calvora.yogadb.dao.YogaDao;
import com.calvora.yogadb.query.QueryRunner;

/**
 * Builds YogaDao from the QueryRunner and Context providers, the same inputs as
 * ProvideYogaDaoFactory.
 */
public final class ProvideYogaClassDaoFactory implements dagger.internal.b {
  private final AppModule module;
  private final javax.a.a_2<QueryRunner> sqliteTemplateProvider;
  private final javax.a.a_2<Context> contextProvider;

  /**
   * Asserts run only with assertions enabled. Without them a null argument is stored and fails
   * with NullPointerException in get.
   */
  public ProvideYogaClassDaoFactory(AppModule module, javax.a.a_2<QueryRunner> sqliteTemplateProvider, javax.a.a_2<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert sqliteTemplateProvider != null;
    this.sqliteTemplateProvider = sqliteTemplateProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Both providers are queried on every call, QueryRunner first and then Context.
   */
  public YogaDao get() {  
    YogaDao yogaDao = module.provideYogaClassDao(sqliteTemplateProvider.b(), contextProvider.b());
    return dagger.internal.c.a(yogaDao, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static dagger.internal.b<YogaDao> create(AppModule module, javax.a.a_2<QueryRunner> sqliteTemplateProvider, javax.a.a_2<Context> contextProvider) {  
    return new ProvideYogaClassDaoFactory(module, sqliteTemplateProvider, contextProvider);
  }
}
