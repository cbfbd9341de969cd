package com.tortafen.ui.settings;

import static com.tortafen.ui.carService.account.CarServiceAccountInvoiceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import app.res.R;
import app.util.AppSettings;
import app.util.MapPathManager;

import com.tortafen.ui.CloseActivity;
import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSwitchWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UISettingsOtherActivityTest {

    /** "Restore all settings", once confirmed, puts the changed settings back to their defaults. */
    @Test
    public void restoreAllSettingsBringsBackTheDefaults() {
        UISettingsOtherActivity screen = Robolectric.buildActivity(UISettingsOtherActivity.class).setup().get();
        ((SettingsSwitchWidget) screen.findViewById(R.id.switch_pip)).setChecked(true);
        AppSettings.VrBeepStore.setVrBeepSoundType(screen, 1);
        assertTrue(AppSettings.isPipEnabled(screen));

        // the tap lands on the button's inner row, which carries its listener
        screen.findViewById(R.id.btn_recovery).findViewById(app.res.ResId.widgetContainer).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // the dialog shows its title, its question and its two buttons, nothing more
        java.util.List<String> shown = new java.util.ArrayList<>();
        texts(confirm.getWindow().getDecorView(), shown);
        assertEquals(java.util.Arrays.asList(screen.getString(res.R.string.dlg_recovery_check_reset_value), screen.getString(res.R.string.dlg_recovery_value_msg),
                screen.getString(res.R.string.dlg_recovery_btn_cancel), screen.getString(res.R.string.dlg_recovery_btn_recovery)), shown);
        confirm.findViewById(res.ViewIds.DIALOG_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppSettings.isPipEnabled(screen));
        assertEquals(0, AppSettings.VrBeepStore.getVrBeepSoundType(screen));
    }

    /** A restore after the map-icons screen was opened and closed reaches only the screens still open, and says it is done. */
    @Test
    public void restoreAfterClosingTheMapIconsScreenSaysDone() throws Exception {
        // as in a fresh process, the engine's prefs are the ones this run's screens use
        java.lang.reflect.Field cached = com.tortafen.navi.NaviPrefs.class.getDeclaredField("prefs");
        cached.setAccessible(true);
        cached.set(null, null);
        // kept referenced, so the closed screen is not collected before the restore
        UIPrefSettingMapDisplayIconMenu icons = Robolectric.buildActivity(UIPrefSettingMapDisplayIconMenu.class).setup().destroy().get();
        assertTrue(icons.findViewById(R.id.switchSettingTravel).getHeight() > 0); // the last icon rows are reached by scrolling
        UISettingsOtherActivity screen = Robolectric.buildActivity(UISettingsOtherActivity.class).setup().get();
        screen.findViewById(R.id.btn_recovery).findViewById(app.res.ResId.widgetContainer).performClick();
        ShadowDialog.getLatestDialog().findViewById(res.ViewIds.DIALOG_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(icons.isDestroyed());
        assertEquals(screen.getString(R.string.settings_recovery_done), text(ShadowToast.getLatestToast().getView()));
    }

    /** "Delete map data", once confirmed, closes the program through CloseActivity, which removes the map folder. */
    @Test
    public void deleteMapDataRemovesTheMapFolder() throws Exception {
        // as on a device, unbinding the engine service does not report it disconnected
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        File map = new File(MapPathManager.getMapDirPath(RuntimeEnvironment.getApplication()));
        new File(map, "IMAGE").mkdirs();
        new File(map, "version").createNewFile();
        assertTrue(map.isDirectory());
        UISettingsOtherActivity screen = Robolectric.buildActivity(UISettingsOtherActivity.class).setup().get();
        screen.findViewById(R.id.btn_delete_map).findViewById(app.res.ResId.widgetContainer).performClick();
        ShadowDialog.getLatestDialog().findViewById(res.ViewIds.DIALOG_OK).performClick();

        CloseActivity close = Robolectric.buildActivity(CloseActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("\u8acb\u52ff\u95dc\u9589\u96fb\u6e90\u53ca\u5c0e\u822a\u738b", shadowOf(progress).getMessage().toString());
        for (int i = 0; i < 100 && map.exists(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(map.exists());
        assertTrue(close.isFinishing());
    }

    private static void texts(android.view.View view, java.util.List<String> texts) {
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
