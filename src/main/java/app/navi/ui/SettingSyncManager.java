/*
 * Reads the current setting value from the data source and writes it back to the same source
 * without firing. applySetting does this only when the source is enabled and resets the source
 * afterwards.
 */
package app.navi.ui;

import android.content.Context;

import com.tortafen.core.repo.SettingDataSource;

import app.engine.EngineHolder;

public final class SettingSyncManager {

    private final SettingDataSource setting;
    private final EngineHolder engine;

    public SettingSyncManager(SettingDataSource setting, EngineHolder engine) {
        this.setting = setting;
        this.engine = engine;
    }

    private void saveSetting(Context ctx, int id, boolean fire) {
        setting.setSetting(ctx, id, fire);
    }

    public void applySetting(Context context) {

        // When the source is disabled, neither the save nor the reset happens.
        if (!setting.isEnabled()) return;

        saveSetting( context, getSettingValue(context), false );

        setting.reset();
    }

    public int getSettingValue(Context ctx) {
    return setting.getSettingValue( ctx );
}

    public void refreshSetting(Context ctx) {
        // Performs the same write as applySetting but skips the enabled check and never resets.
        saveSetting(ctx, getSettingValue(ctx), false);
    }
}
