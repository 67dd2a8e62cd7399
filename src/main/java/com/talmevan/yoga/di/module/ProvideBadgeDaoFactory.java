/*
 * Dagger factory that passes one QueryRunner from its provider to AppModule.provideBadgeDao on
 * each get, keeping no instance between calls.
 */
package com.talmevan.yoga.di.module;

import com.calvora.yogadb.dao.BadgeDao;
import com.calvora.yogadb.query.QueryRunner;

/**
 * Builds BadgeDao from the QueryRunner provider alone. Unlike the other two DAO factories, it
 * needs no Context.
 */
public final class ProvideBadgeDaoFactory implements dagger.internal.Factory<BadgeDao> {
  private final AppModule module;
  private final javax.inject.Provider<QueryRunner> queryRunnerProvider;

  /**
   * Asserts run only with assertions enabled. Otherwise a null provider fails later in get with
   * NullPointerException.
   */
  public ProvideBadgeDaoFactory(AppModule module, javax.inject.Provider<QueryRunner> queryRunnerProvider) {  
    assert module != null;
    this.module = module;
    assert queryRunnerProvider != null;
    this.queryRunnerProvider = queryRunnerProvider;
  }

  public BadgeDao get() {  
    // The QueryRunner provider is asked on every call, so whether the runner is new or shared
    // depends on that provider.
    BadgeDao badgeDao = module.provideBadgeDao(queryRunnerProvider.get());
    // A null from the module throws NullPointerException here with the quoted message.
    return dagger.internal.Preconditions.checkNotNull(badgeDao, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor, typed as the Factory interface.
   */
  public static dagger.internal.Factory<BadgeDao> create(AppModule module, javax.inject.Provider<QueryRunner> queryRunnerProvider) {  
    return new ProvideBadgeDaoFactory(module, queryRunnerProvider);
  }
}
