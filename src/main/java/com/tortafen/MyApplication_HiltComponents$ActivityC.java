/*
 * Abstract activity component type combining the injectors of the two settings screens with entry
 * points for view model factories and for fragment and view component builders;
 * ActivityComponentImpl in AppComponentFactory extends it.
 */
package com.tortafen;

import com.tortafen.ui.settings.UISettingsTotalLTEActivity_GeneratedInjector;
import com.tortafen.ui.settings.UiPrefSettingVoiceLanguageUVoice_GeneratedInjector;

import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class MyApplication_HiltComponents$ActivityC implements UISettingsTotalLTEActivity_GeneratedInjector,
    UiPrefSettingVoiceLanguageUVoice_GeneratedInjector,
    ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint,
    GeneratedComponent {
  /**
   * Implemented by ActivityComponentBuilderImpl, which requires an Activity before build.
   */
  @Subcomponent.Builder
  interface Builder extends ActivityComponentBuilder {
  }
}
