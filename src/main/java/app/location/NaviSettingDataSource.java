package app.location;

import android.content.Context;

import com.tortafen.core.repo.SettingDataSource;
import com.tortafen.navi.NaviSettings;

import kotlin.jvm.internal.Intrinsics;

/**
 * Delegates to static NaviSettings state. isEnabled and reset take no context, so that state is
 * process-wide.
 */
public final class NaviSettingDataSource implements SettingDataSource {

    @Override
    public void setSetting(Context context, int key, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        NaviSettings.setNaviViewMode(context, key, value);
    }

    @Override
    public boolean isEnabled() {
        return NaviSettings.isRunning();
    }

    @Override
    public void reset() {
        NaviSettings.resetRunning();
    }

    @Override
    public int getSettingValue(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return NaviSettings.getNaviViewMode(context);
    }
}
