/*
 * Dagger factory that hands the SQLiteOpenHelper from its provider to AppModule.provideQueryRunner
 * on every get and rejects a null result with NullPointerException; it holds no QueryRunner
 * itself.
 */
package com.talmevan.yoga.di.module;

import android.database.sqlite.SQLiteOpenHelper;

import com.calvora.yogadb.query.QueryRunner;

/**
 * Sits between the database helper and the three DAO factories, each of which takes this factory's
 * provider.
 */
public final class ProvideQueryRunnerFactory implements dagger.internal.Factory<QueryRunner> {
  private final AppModule module;
  private final javax.inject.Provider<SQLiteOpenHelper> sqliteHelperProvider;

  /**
   * The asserts act only when assertions are enabled; otherwise a null argument is kept and get
   * throws NullPointerException.
   */
  public ProvideQueryRunnerFactory(AppModule module, javax.inject.Provider<SQLiteOpenHelper> sqliteHelperProvider) {  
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
    QueryRunner queryRunner = module.provideQueryRunner(sqliteHelperProvider.get());
    return dagger.internal.Preconditions.checkNotNull(queryRunner, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, returned as the Factory interface.
   */
  public static dagger.internal.Factory<QueryRunner> create(AppModule module, javax.inject.Provider<SQLiteOpenHelper> sqliteHelperProvider) {  
    return new ProvideQueryRunnerFactory(module, sqliteHelperProvider);
  }
}
