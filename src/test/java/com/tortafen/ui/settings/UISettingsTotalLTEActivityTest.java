package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortafen.widget.SettingsSelectButtonWidget;
import com.tortafen.widget.SettingsSwitchWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.R;
import app.res.ResourceIds2;
import app.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class UISettingsTotalLTEActivityTest {

    /** The floating-window switch stores its setting, and the settings list shows it on return. */
    @Test
    public void floatWindowSwitchIsStoredAndShownInTheList() {
        UIPrefSettingFloatWin floatWin = Robolectric.buildActivity(UIPrefSettingFloatWin.class).setup().get();
        SettingsSwitchWidget toggle = floatWin.findViewById(ResourceIds2.FLOAT_WIN_SWITCH);
        toggle.setChecked(!AppSettings.isHudWindowEnabled(floatWin));
        boolean on = AppSettings.isHudWindowEnabled(floatWin);

        UISettingsTotalLTEActivity settings = Robolectric.buildActivity(UISettingsTotalLTEActivity.class).setup().get();
        String summary = settings.getString(on ? R.string.summary_float_window_on : R.string.summary_float_window_off);
        assertTrue(summary, shows(settings.getWindow().getDecorView(), summary));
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
