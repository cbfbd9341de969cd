/*
 * Holds the fifteen views of a voice settings layout as public final fields, each set once from
 * the constructor. They are four SettingsButtonWidgets, five SettingsSwitchWidgets, two plain
 * SeekBars, one SettingsSeekBarWidget, a title and two LinearLayouts. Nothing here reads or
 * changes them after construction.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSeekBarWidget;
import com.tortafen.widget.SettingsSwitchWidget;

public abstract class VoiceSettingBindingBase extends ViewDataBinding {
   /**
    * One of four SettingsButtonWidget fields; the other three are reset, sound and language,
    * passed in that order after it with the title and header between reset and sound.
    */
   @NonNull
   public final SettingsButtonWidget backButton;
   /**
    * The five switches are passed last, in the order auto route, night mode, voice, traffic, speed
    * camera, which is not the field order.
    */
   @NonNull
   public final SettingsSwitchWidget autoRouteSwitch;
   /**
    * This is the only SettingsSeekBarWidget field, while volume and brightness are plain SeekBars,
    * so the subclass casts slot 3 to the widget type.
    */
   @NonNull
   public final SettingsSeekBarWidget fontSizeSeekBar;
   @NonNull
   public final LinearLayout footerLayout;
   @NonNull
   public final LinearLayout headerLayout;
   /**
    * A plain SeekBar like volumeSeekBar, so the two can be swapped in the constructor without a
    * compile error.
    */
   @NonNull
   public final SeekBar brightnessSeekBar;
   @NonNull
   public final SettingsButtonWidget languageButton;
   @NonNull
   public final SettingsSwitchWidget nightModeSwitch;
   @NonNull
   public final SettingsButtonWidget resetButton;
   @NonNull
   public final SettingsButtonWidget soundButton;
   @NonNull
   public final SettingsSwitchWidget speedCameraSwitch;
   @NonNull
   public final SettingsSwitchWidget trafficSwitch;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final SeekBar volumeSeekBar;
   @NonNull
   public final SettingsSwitchWidget voiceSwitch;

   /**
    * Subclasses depend on this exact order. ActivitySettingsVoiceSettingBinding passes args[12] first because
    * slot 12 is the back button id.
    */
   protected VoiceSettingBindingBase(Object bindingComponent, View root, int localFieldCount, SettingsButtonWidget backButton, SettingsButtonWidget resetButton, TextView titleText, LinearLayout headerLayout, SettingsButtonWidget soundButton, SettingsButtonWidget languageButton, LinearLayout footerLayout, SeekBar volumeSeekBar, SeekBar brightnessSeekBar, SettingsSeekBarWidget fontSizeSeekBar, SettingsSwitchWidget autoRouteSwitch, SettingsSwitchWidget nightModeSwitch, SettingsSwitchWidget voiceSwitch, SettingsSwitchWidget trafficSwitch, SettingsSwitchWidget speedCameraSwitch) {
      super(bindingComponent, root, localFieldCount);
      this.backButton = backButton;
      this.resetButton = resetButton;
      this.titleText = titleText;
      this.headerLayout = headerLayout;
      this.soundButton = soundButton;
      this.languageButton = languageButton;
      this.footerLayout = footerLayout;
      this.volumeSeekBar = volumeSeekBar;
      this.brightnessSeekBar = brightnessSeekBar;
      this.fontSizeSeekBar = fontSizeSeekBar;
      this.autoRouteSwitch = autoRouteSwitch;
      this.nightModeSwitch = nightModeSwitch;
      this.voiceSwitch = voiceSwitch;
      this.trafficSwitch = trafficSwitch;
      this.speedCameraSwitch = speedCameraSwitch;
   }
}
