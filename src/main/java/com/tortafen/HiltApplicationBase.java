/*
 * Application base that holds a component manager whose supplier builds the app component from an
 * ApplicationContextModule wrapping this application. generatedComponent delegates to the manager,
 * and onCreate injects the application through that component before calling the parent.
 */
package com.tortafen;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltApplicationBase extends androidx.multidex.MultiDexApplication implements GeneratedComponentManagerHolder {

  private boolean injected = false;

  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override public Object get() {
          // Each call creates a fresh builder; the application itself is the module's context.
          return AppComponentFactory.newComponentBuilder().appModule(new ApplicationContextModule(HiltApplicationBase.this)).build();
        }
      });

  @Override public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  /**
   * Injects the application once, before the rest of {@link #onCreate()} runs.
   */
  protected void injectIfNeeded() {
    if (!injected) {
      // Set before injecting, so a re-entrant call made during injection returns without injecting
      // again.
      injected = true;
      ((MyApplication_GeneratedInjector) generatedComponent()).injectApplication((MyApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    injectIfNeeded();
    super.onCreate();
  }
}
