/*
 * Static provider that gets a TtsPlayerDataSource for the given VrTtsPlayer from AppHiltModule,
 * and lets checkNotNullFromProvides throw instead of handing back null.
 */
package app.inject;

import com.tortafen.audio.VrTtsPlayer;
import com.tortafen.dagger.AppHiltModule;
import com.tortafen.ui.settings.viewmodel.TtsPlayerDataSource;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public abstract class TtsPlayerDataSourceFactory implements Factory {
  public static TtsPlayerDataSource provideTtsPlayerDataSource(VrTtsPlayer vrTtsPlayer) {
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideTtsPlayerDataSource(vrTtsPlayer));
  }
}
