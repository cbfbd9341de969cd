/*
 * Lets the settings activity receive its Hilt field injections as soon as a context is available.
 * The constructor registers a context-available listener that calls inject(). inject() takes the
 * activity component from a lazily built ActivityComponentManager and hands this instance to the
 * UISettingsTotalLTEActivity injector, so the running object must be a UISettingsTotalLTEActivity.
 * A single component manager, created once, backs both generatedComponent() and
 * componentManager().
 */
package com.tortafen.ui.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BasePrefsActivity;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class SettingsActivityInjectBase extends BasePrefsActivity implements GeneratedComponentManagerHolder
{
  /**
   * Volatile so that the unlocked null check in getComponentManager sees a fully built manager
   * published by another thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Set before injecting, so later context-available callbacks return early and fields are
   * injected at most once.
   */
  private boolean injected = false;

  SettingsActivityInjectBase()
  {
    registerInjector();
  }

  private void registerInjector()
  {
    addOnContextAvailableListener(new OnContextAvailableListener()
    {
      @Override
      public void onContextAvailable(Context context)
      {
        SettingsActivityInjectBase.this.inject();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
  {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent()
  {
    return getComponentManager().generatedComponent();
  }

  @Override
  public final dagger.hilt.internal.GeneratedComponentManager<?> componentManager()
  {
    return getComponentManager();
  }

  public final ActivityComponentManager getComponentManager()
  {
    if (componentManager == null)
      synchronized (componentLock)
      {
        if (componentManager == null)
          componentManager = createComponentManager();
      }

    return componentManager;
  }

  protected ActivityComponentManager createComponentManager()
  {
    return new ActivityComponentManager(this);
  }

  protected void inject()
  {
    if (injected)
      return;

    injected = true;

    ((UISettingsTotalLTEActivity_GeneratedInjector) generatedComponent()).inject(((UISettingsTotalLTEActivity) UnsafeCasts.unsafeCast(this)));
  }
}
