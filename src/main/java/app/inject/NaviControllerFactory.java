/*
 * Static provider returning the TtsModelSetting built by AppHiltModule's
 * provideSettingEngineWrapper for the given context; checkNotNullFromProvides rejects a null
 * result.
 */
package app.inject;

import android.content.Context;

import com.tortafen.dagger.AppHiltModule;
import com.tortafen.navi.TtsModelSetting;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public abstract class NaviControllerFactory implements Factory {
  public static TtsModelSetting provideNaviController(Context context) {
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideSettingEngineWrapper(context));
  }
}
