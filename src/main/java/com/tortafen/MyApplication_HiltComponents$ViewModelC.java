/*
 * Abstract view model component type that also supplies the view model factory maps;
 * ViewModelComponentImpl extends it and ViewModelComponentBuilderImpl creates it.
 */
package com.tortafen;

import dagger.Subcomponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class MyApplication_HiltComponents$ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
  @Subcomponent.Builder
  interface Builder extends ViewModelComponentBuilder {
  }
}
