package com.talmevan.yoga.di.module;

import android.database.sqlite.SQLiteOpenHelper;

import com.calvora.yogadb.query.QueryRunner;

/**
 * Sits between the database helper and the three DAO factories, each of which takes this factory's
 * provider.
 */
public final class ProvideSqliteTemplateFactory implements dagger.internal.b {
  private final AppModule module;
  private final javax.a.a_2<SQLiteOpenHelper> sqliteHelperProvider;

  public ProvideSqliteTemplateFactory(AppModule module, javax.a.a_2<SQLiteOpenHelper> sqliteHelperProvider) {  
    assert module != null;
    this.module = module;
    assert sqliteHelperProvider != null;
    this.sqliteHelperProvider = sqliteHelperProvider;
  }

  /**
   * The SQLiteOpenHelper provider is queried each time, and the module wraps the result in a new
   * QueryRunner.
   */
  public QueryRunner get() {  
    QueryRunner queryRunner = module.provideSqliteTemplate(sqliteHelperProvider.b());
    return dagger.internal.c.a(queryRunner, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static dagger.internal.b<QueryRunner> create(AppModule module, javax.a.a_2<SQLiteOpenHelper> sqliteHelperProvider) {  
    return new ProvideSqliteTemplateFactory(module, sqliteHelperProvider);
  }
}
