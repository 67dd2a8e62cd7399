/*
 * Wraps AppModule.provideContext as a Dagger factory; each get call asks the module again and
 * rejects a null result.
 */
package com.talmevan.yoga.di.module;

import android.content.Context;

public final class ProvideContextFactory implements dagger.internal.Factory<Context> {
  private final AppModule module;

  public ProvideContextFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  public Context get() {  
    Context context = module.provideContext();
    // A null context throws NullPointerException carrying this message.
    return dagger.internal.Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Context> create(AppModule module) {  
    return new ProvideContextFactory(module);
  }
}
