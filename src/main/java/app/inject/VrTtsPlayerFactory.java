package app.inject;

import android.content.Context;

import com.tortafen.audio.VrTtsPlayer;
import com.tortafen.dagger.AppHiltModule;
import com.tortafen.vr.model.player.TtsAudioBufferProvider;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public abstract class VrTtsPlayerFactory implements Factory {
  /**
   * Builds the player from the context and buffer provider in AppHiltModule, then applies
   * Preconditions.checkNotNullFromProvides.
   */
  public static VrTtsPlayer provideVrTtsPlayer(Context context,
      TtsAudioBufferProvider ttsAudioBufferProvider) {
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideVrTtsPlayer(context, ttsAudioBufferProvider));
  }
}
