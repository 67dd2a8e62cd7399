package com.talmevan.yoga.di.module;

import com.calvora.yogadb.dao.BadgeDao;
import com.calvora.yogadb.query.QueryRunner;

/**
 * Builds BadgeDao from the QueryRunner provider alone. Unlike the other two DAO factories, it
 * needs no Context.
 */
public final class ProvideClassDaoFactory implements dagger.internal.Factory<BadgeDao> {
  private final AppModule module;
  private final javax.inject.Provider<QueryRunner> sqliteTemplateProvider;

  /**
   * Asserts run only with assertions enabled. Otherwise a null provider fails later in get with
   * NullPointerException.
   */
  public ProvideClassDaoFactory(AppModule module, javax.inject.Provider<QueryRunner> sqliteTemplateProvider) {  
    assert module != null;
    this.module = module;
    assert sqliteTemplateProvider != null;
    this.sqliteTemplateProvider = sqliteTemplateProvider;
  }

  public BadgeDao get() {  
    BadgeDao badgeDao = module.provideClassDao(sqliteTemplateProvider.get());
    return dagger.internal.Preconditions.checkNotNull(badgeDao, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<BadgeDao> create(AppModule module, javax.inject.Provider<QueryRunner> sqliteTemplateProvider) {  
    return new ProvideClassDaoFactory(module, sqliteTemplateProvider);
  }
}
