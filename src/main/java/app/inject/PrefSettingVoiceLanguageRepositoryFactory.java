package app.inject;

import android.content.Context;

import com.tortafen.core.data.repository.setting.voice.PrefSettingVoiceLanguageRepository;
import com.tortafen.dagger.AppHiltModule;
import com.tortafen.engine.Engine;

import dagger.internal.Factory;

import dagger.internal.Preconditions;
import tts.settings.SettingTtsSoundEngineDataSource;

public abstract class PrefSettingVoiceLanguageRepositoryFactory implements Factory {
  /**
   * Needs the context, engine and TTS sound engine settings source; AppHiltModule builds the
   * repository, and the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static PrefSettingVoiceLanguageRepository providePrefSettingVoiceLanguageRepository(
      Context context, Engine engine,
      SettingTtsSoundEngineDataSource settingTtsSoundEngineDataSource) {
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideVoiceLanguageRepository(context, engine, settingTtsSoundEngineDataSource));
  }
}
