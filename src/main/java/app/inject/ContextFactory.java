/*
 * Static provider for a Context: the given context goes into AppHiltModule's provideContext, and
 * that call's result is handed back to the caller.
 */
package app.inject;

import android.content.Context;

import com.tortafen.dagger.AppHiltModule;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public abstract class ContextFactory implements Factory {
  /**
   * The result goes through Preconditions.checkNotNullFromProvides.
   */
  public static Context provideContext(Context context) {
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideContext(context));
  }
}
