/*
 * Static provider that hands out the AccountSync built by AppHiltModule's provideMemberHelper, and
 * throws through checkNotNullFromProvides instead of returning null.
 */
package app.inject;

import com.tortafen.dagger.AppHiltModule;

import dagger.internal.Factory;

import app.util.AccountSync;
import dagger.internal.Preconditions;

public abstract class AccountProviderFactory implements Factory {
  public static AccountSync provideAccountProvider() {
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideMemberHelper());
  }
}
