package com.talmevan.yoga.di.module;

import com.calvora.yogadb.dao.BadgeDao;
import com.calvora.yogadb.query.QueryRunner;

/**
 * Builds BadgeDao from the QueryRunner provider alone. Unlike the other two DAO factories, it
 * needs no Context.
 */
public final class ProvideClassDaoFactory implements dagger.internal.b {
  private final AppModule module;
  private final javax.a.a_2<QueryRunner> sqliteTemplateProvider;

  /**
   * Asserts run only with assertions enabled. Otherwise a null provider fails later in get with
   * NullPointerException.
   */
  public ProvideClassDaoFactory(AppModule module, javax.a.a_2<QueryRunner> sqliteTemplateProvider) {  
    assert module != null;
    this.module = module;
    assert sqliteTemplateProvider != null;
    this.sqliteTemplateProvider = sqliteTemplateProvider;
  }

  public BadgeDao get() {  
    BadgeDao badgeDao = module.provideClassDao(sqliteTemplateProvider.b());
    return dagger.internal.c.a(badgeDao, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static dagger.internal.b<BadgeDao> create(AppModule module, javax.a.a_2<QueryRunner> sqliteTemplateProvider) {  
    return new ProvideClassDaoFactory(module, sqliteTemplateProvider);
  }
}
