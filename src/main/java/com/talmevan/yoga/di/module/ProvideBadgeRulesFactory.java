/*
 * Dagger factory for BadgeRules: on each get it draws one value from each of three providers,
 * calls AppModule.provideBadgeRules with them, and returns the result only if it is not null.
 * Nothing is cached here, so two get calls mean two module calls.
 */
package com.talmevan.yoga.di.module;

import com.talmevan.yoga.badge.BadgeRules;
import com.talmevan.yoga.data2.YogaRepository;
import com.calvora.yogadb.dao.BadgeDao;
import com.calvora.yogadb.dao.YogaDao;

/**
 * Builds BadgeRules from the BadgeDao, YogaDao and YogaRepository providers.
 */
public final class ProvideBadgeRulesFactory implements dagger.internal.Factory<BadgeRules> {
  /**
   * The module is kept for get. The constructor never queries the providers, so building the
   * factory touches no DAO or repository.
   */
  private final AppModule module;
  private final javax.inject.Provider<BadgeDao> badgeDaoProvider;
  private final javax.inject.Provider<YogaDao> yogaDaoProvider;
  private final javax.inject.Provider<YogaRepository> yogaRepositoryProvider;

  /**
   * Asserts run only with assertions enabled. Otherwise a null provider is kept and fails with
   * NullPointerException when get runs.
   */
  public ProvideBadgeRulesFactory(AppModule module, javax.inject.Provider<BadgeDao> badgeDaoProvider, javax.inject.Provider<YogaDao> yogaDaoProvider, javax.inject.Provider<YogaRepository> yogaRepositoryProvider) {  
    assert module != null;
    this.module = module;
    assert badgeDaoProvider != null;
    this.badgeDaoProvider = badgeDaoProvider;
    assert yogaDaoProvider != null;
    this.yogaDaoProvider = yogaDaoProvider;
    assert yogaRepositoryProvider != null;
    this.yogaRepositoryProvider = yogaRepositoryProvider;
  }

  /**
   * Arguments follow provideBadgeRules's parameter order (BadgeDao, YogaDao, YogaRepository), and
   * each provider is queried left to right on every call.
   */
  public BadgeRules get() {  
    BadgeRules badgeRules = module.provideBadgeRules(badgeDaoProvider.get(), yogaDaoProvider.get(), yogaRepositoryProvider.get());
    // A null result becomes NullPointerException instead of reaching the caller.
    return dagger.internal.Preconditions.checkNotNull(badgeRules, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; the return type hides the concrete class.
   */
  public static dagger.internal.Factory<BadgeRules> create(AppModule module, javax.inject.Provider<BadgeDao> badgeDaoProvider, javax.inject.Provider<YogaDao> yogaDaoProvider, javax.inject.Provider<YogaRepository> yogaRepositoryProvider) {  
    return new ProvideBadgeRulesFactory(module, badgeDaoProvider, yogaDaoProvider, yogaRepositoryProvider);
  }
}
