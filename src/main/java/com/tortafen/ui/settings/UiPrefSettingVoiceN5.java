/*
 * Lets the user pick one of two beep sound types, stored through AppSettings.VrBeepStore as 0 or
 * 1. onCreate reads the stored type into the two select buttons. The shared click listener swaps
 * their checks and writes the new type, so exactly one button is meant to be checked at a time.
 */
package com.tortafen.ui.settings;

import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.res.R;
import app.util.AppSettings;

import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSelectButtonWidget;

public class UiPrefSettingVoiceN5 extends BaseActivity
{
  SettingsButtonWidget voiceOptionSettingButton;
  SettingsSelectButtonWidget voiceOption0Button;
  SettingsSelectButtonWidget voiceOption1Button;

  private View.OnClickListener voiceClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v)
    {
      SettingsSelectButtonWidget optionSelectButton = (SettingsSelectButtonWidget) v;

      // Clicking the option that is already checked changes nothing, so the pair is never left
      // with no selection.
      if (optionSelectButton.isChecked())
        return;

      // Toggling both swaps the selection only because one was checked and the other was not. For
      // example, with 0 checked, a click on option 1 toggles both, option 1 ends up checked and
      // type 1 is saved.
      voiceOption0Button.toggleChecked();
      voiceOption1Button.toggleChecked();

      if (voiceOption0Button.isChecked())
        AppSettings.VrBeepStore.setVrBeepSoundType(UiPrefSettingVoiceN5.this, 0);
      else if (voiceOption1Button.isChecked())
        AppSettings.VrBeepStore.setVrBeepSoundType(UiPrefSettingVoiceN5.this, 1);
    }
  };

  @Override
  public int getLayoutId()
  {
    return R.layout.settings_voice_n5;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    loadVoiceState();
  }

  @Override
  public void onPrepareLayout()
  {
    super.onPrepareLayout();

    voiceOptionSettingButton = findViewById(R.id.voice_option_setting);
    voiceOption0Button = findViewById(R.id.voice_option_0);
    voiceOption1Button = findViewById(R.id.voice_option_1);
  }

  @Override
  public void isGuideUnavailable()
  {
    voiceOption0Button.setOnClickListener(voiceClickListener);
    voiceOption1Button.setOnClickListener(voiceClickListener);
  }

  @Override
  protected void readExtras(Bundle savedInstanceState)
  {
  }

  private void loadVoiceState()
  {
    int vrBeepSoundType = AppSettings.VrBeepStore.getVrBeepSoundType(this);

    // A stored value other than 0 or 1 leaves both buttons in their layout state.
    switch (vrBeepSoundType)
    {
      case 1:
        voiceOption0Button.setChecked(false);
        voiceOption1Button.setChecked(true);
        break;

      case 0:
        voiceOption0Button.setChecked(true);
        voiceOption1Button.setChecked(false);
        break;
    }
  }
}
