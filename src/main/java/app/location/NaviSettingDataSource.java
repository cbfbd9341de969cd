/*
 * Implements SettingDataSource by forwarding each call to NaviPrefs. The view mode is written and
 * read per context, while isEnabled and reset act on NaviPrefs' running state and take no context.
 */
package app.location;

import android.content.Context;

import com.tortafen.core.repo.SettingDataSource;
import com.tortafen.navi.NaviPrefs;

import kotlin.jvm.internal.Intrinsics;

public final class NaviSettingDataSource implements SettingDataSource {

    @Override
    public void setSetting(Context context, int key, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The int key and boolean value go to NaviPrefs unchanged; their meaning is decided there.
        NaviPrefs.setNaviViewMode(context, key, value);
    }

    @Override
    public boolean isEnabled() {
        return NaviPrefs.isRunning();
    }

    @Override
    public void reset() {
        NaviPrefs.resetRunning();
    }

    @Override
    public int getSettingValue(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return NaviPrefs.getNaviViewMode(context);
    }
}
