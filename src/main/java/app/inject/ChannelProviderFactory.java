package app.inject;

import com.tortafen.dagger.AppHiltModule;

import dagger.internal.Factory;

import app.util.VoiceChecker;
import dagger.internal.Preconditions;

public abstract class ChannelProviderFactory implements Factory {
  /**
   * The provided type is VoiceChecker; it passes through checkNotNullFromProvides.
   */
  public static VoiceChecker provideChannelProvider() {
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideMemberWrapperHelper());
  }
}
