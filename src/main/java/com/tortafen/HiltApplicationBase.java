package com.tortafen;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class HiltApplicationBase extends androidx.multidex.MultiDexApplication implements GeneratedComponentManagerHolder {

  /**
   * Guards injectIfNeeded so that a second call does nothing.
   */
  private boolean injected = false;

  /**
   * The supplier builds the application component, passing this application into the module.
   */
  private final ga.a_2 componentManager =
      new ga.a_2(new ComponentSupplier() {
        @Override public Object get() {
          return AppComponentFactory.newComponentBuilder().appModule(new ha.a_2(HiltApplicationBase.this)).build();
        }
      });

  @Override public final ga.a_2 componentManager() {
    return componentManager;
  }

  /**
   * Injects the application once, before the rest of {@link #onCreate()} runs.
   */
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((MyApplication_GeneratedInjector) generatedComponent()).injectApplication((MyApplication) ia.b_2.a(this));
    }
  }

  @Override public final Object generatedComponent() {
    return componentManager().o();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate so that its effects are in place for the rest of
    // startup.
    injectIfNeeded();
    super.onCreate();
  }
}
