/*
 * Static provider that builds the MemberHelperDataSource from a context, an AccountSync and a
 * VoiceChecker by delegating to AppHiltModule, and throws via checkNotNullFromProvides rather than
 * return null.
 */
package app.inject;

import android.content.Context;

import com.tortafen.dagger.AppHiltModule;

import dagger.internal.Factory;

import app.util.AccountSync;
import app.util.VoiceChecker;
import dagger.internal.Preconditions;
import member.MemberHelperDataSource;

public abstract class CoreServiceFactory implements Factory {
  public static MemberHelperDataSource provideCoreService(Context context, AccountSync accountSync,
      VoiceChecker voiceChecker) {
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideMemberHelperDataSource(context, accountSync, voiceChecker));
  }
}
