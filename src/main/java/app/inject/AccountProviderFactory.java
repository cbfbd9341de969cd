package app.inject;

import com.tortafen.dagger.AppHiltModule;

import dagger.internal.Factory;

import app.internal.ClassLookup;
import app.util.AccountSync;

public abstract class AccountProviderFactory implements Factory {
  /**
   * Takes no arguments; the AccountSync from AppHiltModule goes through checkNotNull.
   */
  public static AccountSync provideAccountProvider() {
    return (AccountSync) ClassLookup.checkNotNull(AppHiltModule.INSTANCE.provideMemberHelper());
  }
}
