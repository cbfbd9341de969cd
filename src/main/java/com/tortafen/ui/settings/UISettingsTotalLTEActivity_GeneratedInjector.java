/*
 * Hilt entry point declaring a member-injection method for UISettingsTotalLTEActivity; the
 * component implementing it fills that activity's injected fields.
 */
package com.tortafen.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({})
@OriginatingElement(
    topLevelClass = UISettingsTotalLTEActivity.class
)
@GeneratedEntryPoint
public interface UISettingsTotalLTEActivity_GeneratedInjector {
  void inject(UISettingsTotalLTEActivity uiSettingsTotalLTEActivity);
}
