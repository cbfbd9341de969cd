package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortafen.widget.SettingsSelectButtonWidget;
import com.tortafen.widget.SettingsSwitchWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.res.R;
import webstub.LoopbackWebServer;

@RunWith(RobolectricTestRunner.class)
public class UISettingsTotalLTEActivityTest {

    /** The list shows the rows that work on this device, each titled; the rows of A6 units and OEM vehicles (home, company) stay hidden. */
    @Test
    public void listShowsOnlyThisDevicesRowsWithTheirTitles() {
        UISettingsTotalLTEActivity settings = Robolectric.buildActivity(UISettingsTotalLTEActivity.class).setup().get();
        View list = settings.getWindow().getDecorView();
        assertFalse(shows(list, settings.getString(R.string.settings_item_float_window)));
        assertFalse(shows(list, settings.getString(R.string.settings_item_navi_info_panel)));
        assertFalse(shows(list, settings.getString(R.string.settings_item_home)));
        assertTrue(shows(list, settings.getString(R.string.settings_item_default_routing_mode)));

        UIPrefSettingDefaultRoutingMode routing = Robolectric.buildActivity(UIPrefSettingDefaultRoutingMode.class).setup().get();
        assertTrue(shows(routing.getWindow().getDecorView(), routing.getString(R.string.routing_mode_4)));
    }

    /** Version info offers a newer build of this app that the update server publishes. */
    @Test
    public void versionInfoOffersANewerPublishedUpdate() throws Exception {
        String base = LoopbackWebServer.start().baseUrl();
        HttpURLConnection post = (HttpURLConnection) new URL(base + "versions.example/api/ApkVersion/0").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(("[{\"AppName\":\"NavikingA5i3D+900\",\"AppPackageName\":\"com.tortafen.a5i_3d.plus\","
                + "\"Version\":\"2.900.3.800\",\"Website\":\"" + base + "files/naviking.apk\",\"Size\":1000}]").getBytes(StandardCharsets.UTF_8));
        post.getInputStream().close();
        // the device's free space, which the download needs
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);

        UIAboutNaviKingVersionInfo info = Robolectric.buildActivity(UIAboutNaviKingVersionInfo.class).setup().get();
        View update = findByText(info.getWindow().getDecorView(), info.getString(R.string.version_info_system_update));
        while (!update.hasOnClickListeners()) {
            update = (View) update.getParent();
        }
        assertTrue(update.getHeight() > 0); // below the version lines, reached by scrolling
        update.performClick();
        String offered = info.getString(R.string.update_version_label) + "\n2.900.3.800";
        Dialog dialog = null;
        for (int i = 0; i < 100 && (dialog == null || !shows(dialog.getWindow().getDecorView(), offered)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(shows(dialog.getWindow().getDecorView(), offered));
    }

    /** The navigation-hint row opens its screen, marked as opened from the settings list. */
    @Test
    public void naviHintRowOpensItsScreen() {
        UISettingsTotalLTEActivity settings = Robolectric.buildActivity(UISettingsTotalLTEActivity.class).setup().get();
        View row = findByText(settings.getWindow().getDecorView(), settings.getString(R.string.settings_item_navi_hint));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(UIPrefSettingNaviHint.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isParentFromSetting", false));
    }

    /** The map theme screen gets its binding from the app's binder mapper and lists one button a theme. */
    @Test
    public void mapThemeScreenListsTheThemes() {
        UIPrefSettingMapTheme theme = Robolectric.buildActivity(UIPrefSettingMapTheme.class).setup().get();
        assertTrue(count(theme.getWindow().getDecorView()) > 0);
        ViewGroup themes = theme.findViewById(R.id.map_container);
        assertTrue(themes.getChildAt(themes.getChildCount() - 1).getHeight() > 0); // the map leaves room for the last theme, 夜間
    }

    /** Each tech-enforcement switch is named by the engine's camera kind, and turning one off shows on the hint list. */
    @Test
    public void techEnforcementSwitchesAreNamedAndKept() {
        UIPrefSettingNaviForTechEnforcement page = Robolectric.buildActivity(UIPrefSettingNaviForTechEnforcement.class).setup().get();
        SettingsSwitchWidget first = (SettingsSwitchWidget) ((ViewGroup) page.findViewById(R.id.list_view)).getChildAt(0);
        assertFalse(((TextView) first.findViewById(R.id.tvTitle)).getText().toString().isEmpty());
        first.setChecked(false);
        UIPrefSettingNaviHint hint = Robolectric.buildActivity(UIPrefSettingNaviHint.class).setup().get();
        assertTrue(shows(hint.findViewById(R.id.tech_enforcement), hint.getString(R.string.summary_partially_enabled)));
    }

    private static int count(View view) {
        int n = view instanceof SettingsSelectButtonWidget ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    private static boolean shows(View view, String text) {
        return findByText(view, text) != null;
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
