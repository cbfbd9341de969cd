/*
 * Abstract activity-retained component type that exposes the activity component builder and the
 * retained lifecycle; ActivityRetainedComponentImpl extends it.
 */
package com.tortafen;

import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class MyApplication_HiltComponents$ActivityRetainedC implements ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    GeneratedComponent {
  /**
   * Implemented by ActivityRetainedComponentBuilderImpl.
   */
  @Subcomponent.Builder
  interface Builder extends ActivityRetainedComponentBuilder {
  }
}
