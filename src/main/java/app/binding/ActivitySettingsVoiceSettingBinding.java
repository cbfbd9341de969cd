/*
 * Binds the voice settings layout, rooted in a ScrollView, to the fields of
 * VoiceSettingBindingBase. The public constructor has mapBindings walk the view tree once and
 * store each view whose id appears in sViewIds at that slot of an array. The private constructor
 * then casts the slots to their types and passes them on. The layout has no variables, so the
 * dirty flag only tracks whether invalidateAll has requested a rebind that executeBindings has not
 * yet run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ResId;

import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSeekBarWidget;
import com.tortafen.widget.SettingsSwitchWidget;

public class ActivitySettingsVoiceSettingBinding extends VoiceSettingBindingBase {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds = new SparseIntArray();
    private long mDirtyFlags;
    @NonNull
    private final ScrollView mScrollRoot;

    static {
        // Slot 0 stays free for the root ScrollView, and each number here must equal the index the
        // private constructor casts for that view.
        sViewIds.put(ResId.settingsFooterLayout, 1);
        sViewIds.put(ResId.settingsBrightnessSeekBar, 2);
        sViewIds.put(ResId.settingsFontSizeSeekBar, 3);
        sViewIds.put(ResId.settingsHeaderLayout, 4);
        sViewIds.put(ResId.settingsTitleText, 5);
        sViewIds.put(ResId.settingsVolumeSeekBar, 6);
        sViewIds.put(ResId.settingsSpeedCameraSwitch, 7);
        sViewIds.put(ResId.settingsVoiceSwitch, 8);
        sViewIds.put(ResId.settingsTrafficSwitch, 9);
        sViewIds.put(ResId.settingsNightModeSwitch, 10);
        sViewIds.put(ResId.settingsResetButton, 11);
        sViewIds.put(ResId.settingsBackButton, 12);
        sViewIds.put(ResId.settingsAutoRouteSwitch, 13);
        sViewIds.put(ResId.settingsSoundButton, 14);
        sViewIds.put(ResId.settingsLanguageButton, 15);
    }

    public ActivitySettingsVoiceSettingBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        // 16 is the array length, the root plus the 15 id slots, so it must grow with the table.
        this(component, root, mapBindings(component, root, 16, sIncludes, sViewIds));
    }

    private ActivitySettingsVoiceSettingBinding(DataBindingComponent component, View root, Object[] args) {
        // Order follows VoiceSettingBindingBase: back 12, reset 11, title 5, header 4, sound 14,
        // language 15, footer 1, volume 6, brightness 2, font size 3, then the switches 13, 10, 8,
        // 9, 7.
        super(component, root, 0, (SettingsButtonWidget) args[12], (SettingsButtonWidget) args[11], (TextView) args[5], (LinearLayout) args[4], (SettingsButtonWidget) args[14], (SettingsButtonWidget) args[15], (LinearLayout) args[1], (SeekBar) args[6], (SeekBar) args[2], (SettingsSeekBarWidget) args[3], (SettingsSwitchWidget) args[13], (SettingsSwitchWidget) args[10], (SettingsSwitchWidget) args[8], (SettingsSwitchWidget) args[9], (SettingsSwitchWidget) args[7]);
        // Any nonzero value reads as pending; invalidateAll at the end replaces it with 1.
        this.mDirtyFlags = -1L;
        this.mScrollRoot = (ScrollView) args[0];
        // The root's tag is cleared before setRootTag attaches this binding to the root view,
        // where it can be found again later.
        this.mScrollRoot.setTag((Object) null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no variables to apply, running the bindings only resets the flag, so
            // hasPendingBindings returns false until the next invalidateAll.
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }
}
