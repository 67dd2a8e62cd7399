/*
 * Turns AppModule.provideDatabase into a factory for the SQLiteOpenHelper that QueryRunner is
 * built on.
 */
package com.talmevan.yoga.di.module;

import android.database.sqlite.SQLiteOpenHelper;

public final class ProvideDatabaseFactory implements dagger.internal.Factory<SQLiteOpenHelper> {
  private final AppModule module;

  public ProvideDatabaseFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  public SQLiteOpenHelper get() {  
    // Every get builds a new CalvoRaDbHelper; only the DoubleCheck wrapper in the component limits
    // it to one per component.
    SQLiteOpenHelper sQLiteOpenHelper = module.provideDatabase();
    return dagger.internal.Preconditions.checkNotNull(sQLiteOpenHelper, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<SQLiteOpenHelper> create(AppModule module) {  
    return new ProvideDatabaseFactory(module);
  }
}
