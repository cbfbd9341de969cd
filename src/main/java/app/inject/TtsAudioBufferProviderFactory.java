package app.inject;

import com.tortafen.dagger.AppHiltModule;
import com.tortafen.navi.TtsSoundEngine;
import com.tortafen.vr.model.player.TtsAudioBufferProvider;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public abstract class TtsAudioBufferProviderFactory implements Factory {
  /**
   * Gets the buffer provider for the given sound engine from AppHiltModule, then applies
   * Preconditions.checkNotNullFromProvides.
   */
  public static TtsAudioBufferProvider provideTtsAudioBufferProvider(TtsSoundEngine ttsSoundEngine) {
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideTtsAudioBufferProvider(ttsSoundEngine));
  }
}
