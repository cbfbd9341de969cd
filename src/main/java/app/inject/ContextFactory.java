package app.inject;

import android.content.Context;

import com.tortafen.dagger.AppHiltModule;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public abstract class ContextFactory implements Factory {
  /**
   * The result goes through Preconditions.checkNotNullFromProvides before the cast to Context.
   */
  public static Context provideContext(Context context) {
    return (Context) Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideContext(context));
  }
}
