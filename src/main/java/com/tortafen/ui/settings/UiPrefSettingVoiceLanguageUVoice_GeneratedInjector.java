/*
 * Hilt entry point, installed in the activity component, through which
 * UiPrefSettingVoiceLanguageBase.inject hands a UiPrefSettingVoiceLanguageUVoice instance over for
 * field injection.
 */
package com.tortafen.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = UiPrefSettingVoiceLanguageUVoice.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface UiPrefSettingVoiceLanguageUVoice_GeneratedInjector {
  void inject(UiPrefSettingVoiceLanguageUVoice Injector);
}
