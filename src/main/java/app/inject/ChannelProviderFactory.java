package app.inject;

import com.tortafen.dagger.AppHiltModule;

import dagger.internal.Factory;

import app.internal.ClassLookup;
import app.util.VoiceChecker;

public abstract class ChannelProviderFactory implements Factory {
  /**
   * The provided type is VoiceChecker; it passes through checkNotNull before the cast.
   */
  public static VoiceChecker provideChannelProvider() {
    return (VoiceChecker) ClassLookup.checkNotNull(AppHiltModule.INSTANCE.provideMemberWrapperHelper());
  }
}
