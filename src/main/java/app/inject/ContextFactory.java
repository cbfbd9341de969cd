package app.inject;

import android.content.Context;

import com.tortafen.dagger.AppHiltModule;

import dagger.internal.Factory;

import app.internal.ClassLookup;

public abstract class ContextFactory implements Factory {
  /**
   * The result goes through ClassLookup.checkNotNull before the cast to Context.
   */
  public static Context provideContext(Context context) {
    return (Context) ClassLookup.checkNotNull(AppHiltModule.INSTANCE.provideContext(context));
  }
}
