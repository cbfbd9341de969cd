package app.inject;

import com.tortafen.dagger.AppHiltModule;

import dagger.internal.Factory;

import app.util.VoiceChecker;
import dagger.internal.Preconditions;

public abstract class ChannelProviderFactory implements Factory {
  /**
   * The provided type is VoiceChecker; it passes through checkNotNull before the cast.
   */
  public static VoiceChecker provideChannelProvider() {
    return (VoiceChecker) Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideMemberWrapperHelper());
  }
}
