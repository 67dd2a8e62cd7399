package com.talmevan.yoga.di.module;

import com.talmevan.yoga.badge.BadgeRules;
import com.talmevan.yoga.data2.YogaRepository;
import com.calvora.yogadb.dao.BadgeDao;
import com.calvora.yogadb.dao.YogaDao;

/**
 * Builds BadgeRules from the BadgeDao, YogaDao and YogaRepository providers.
 */
public final class ProvideRepositoryFactory implements dagger.internal.b {
  private final AppModule module;
  private final javax.a.a_2<BadgeDao> classDaoProvider;
  private final javax.a.a_2<YogaDao> yogaClassDaoProvider;
  private final javax.a.a_2<YogaRepository> analyticsProvider;

  /**
   * Asserts run only with assertions enabled. Otherwise a null provider is kept and fails with
   * NullPointerException when get runs.
   */
  public ProvideRepositoryFactory(AppModule module, javax.a.a_2<BadgeDao> classDaoProvider, javax.a.a_2<YogaDao> yogaClassDaoProvider, javax.a.a_2<YogaRepository> analyticsProvider) {  
    assert module != null;
    this.module = module;
    assert classDaoProvider != null;
    this.classDaoProvider = classDaoProvider;
    assert yogaClassDaoProvider != null;
    this.yogaClassDaoProvider = yogaClassDaoProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Arguments follow provideRepository's parameter order (BadgeDao, YogaDao, YogaRepository), and
   * each provider is queried left to right on every call.
   */
  public BadgeRules get() {  
    BadgeRules badgeRules = module.provideRepository(classDaoProvider.b(), yogaClassDaoProvider.b(), analyticsProvider.b());
    return dagger.internal.c.a(badgeRules, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static dagger.internal.b<BadgeRules> create(AppModule module, javax.a.a_2<BadgeDao> classDaoProvider, javax.a.a_2<YogaDao> yogaClassDaoProvider, javax.a.a_2<YogaRepository> analyticsProvider) {  
    return new ProvideRepositoryFactory(module, classDaoProvider, yogaClassDaoProvider, analyticsProvider);
  }
}
