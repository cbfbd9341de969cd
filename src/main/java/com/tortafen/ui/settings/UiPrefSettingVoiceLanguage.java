/*
 * Shows six select buttons for the navigation voice and keeps the choice in two preferences: a
 * language code and a tone code. The stored pair is read into the buttons when the activity is
 * created. Each click leaves only the clicked button checked, maps it to a code pair, shows a
 * dialog and writes both preferences on a background task. If the user picks again while a write
 * is running, the newer pair is written once that task finishes.
 */
package com.tortafen.ui.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.res.R;

import com.tortafen.navi.NaviPrefs;
import com.tortafen.widget.SettingsSelectButtonWidget;

import java.util.concurrent.Executors;

public class UiPrefSettingVoiceLanguage extends BaseActivity
{
  SettingsSelectButtonWidget defaultLanguageButton;
  SettingsSelectButtonWidget japaneseLanguageButton;
  SettingsSelectButtonWidget femaleVoiceButton;
  SettingsSelectButtonWidget maleVoiceButton;
  SettingsSelectButtonWidget englishLanguageButton;
  SettingsSelectButtonWidget chineseLanguageButton;

  /**
   * Pair for the latest click; -1 means no pair has been mapped yet, which saveSelection treats as
   * nothing to apply.
   */
  int langCode = -1;
  int voiceCode = 0;

  /**
   * Pair the running background write started with, compared in onPostExecute to detect a newer
   * click.
   */
  int savedLangCode = -1;
  int savedVoiceCode = 0;

  boolean loading;

  private String title;

  @Override
  public int getLayoutId()
  {
    return R.layout.settings_voice_language;
  }

  @Override
  public String getScreenName()
  {
    return getString(R.string.voice_language_screen);
  }

  @Override
  protected void readExtras(Bundle savedInstanceState)
  {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    title = getString(R.string.voice_language_event_title);
    // Both calls use the button fields and fail with a null pointer unless onPrepareLayout has
    // already assigned them.
    configureVisibility();
    setupSelection();
  }

  @Override
  public void onPrepareLayout()
  {
    super.onPrepareLayout();

    defaultLanguageButton = findViewById(R.id.voice_default);
    japaneseLanguageButton = findViewById(R.id.voice_japanese);
    femaleVoiceButton = findViewById(R.id.voice_female);
    maleVoiceButton = findViewById(R.id.voice_male);
    englishLanguageButton = findViewById(R.id.voice_english);
    chineseLanguageButton = findViewById(R.id.voice_chinese);
  }

  @Override
  public void isGuideUnavailable()
  {
    defaultLanguageButton.setOnClickListener(optionClickListener);
    japaneseLanguageButton.setOnClickListener(optionClickListener);
    femaleVoiceButton.setOnClickListener(optionClickListener);
    maleVoiceButton.setOnClickListener(optionClickListener);
    englishLanguageButton.setOnClickListener(optionClickListener);
    chineseLanguageButton.setOnClickListener(optionClickListener);
  }

  private void setupSelection()
  {
    loadCurrentSelection();
  }

  void configureVisibility()
  {
    // The Japanese button is hidden; the female and male buttons save the same language code, 4,
    // that it would.
    japaneseLanguageButton.setVisibility(View.GONE);
    femaleVoiceButton.setVisibility(View.VISIBLE);
    maleVoiceButton.setVisibility(View.VISIBLE);
    englishLanguageButton.setVisibility(View.VISIBLE);
    chineseLanguageButton.setVisibility(View.VISIBLE);
  }

  private View.OnClickListener optionClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v)
    {
      // Clearing every check first leaves only the clicked button checked, which saveSelection
      // relies on when it takes the first checked branch.
      clearChecks();

      SettingsSelectButtonWidget optionButton = (SettingsSelectButtonWidget) v;
      optionButton.setChecked(true);

      saveSelection();
    }
  };

  void clearChecks()
  {
    defaultLanguageButton.setChecked(false);
    japaneseLanguageButton.setChecked(false);
    femaleVoiceButton.setChecked(false);
    maleVoiceButton.setChecked(false);
    englishLanguageButton.setChecked(false);
    chineseLanguageButton.setChecked(false);
  }

  void saveSelection()
  {
    // Maps the checked button to a code pair, e.g. female gives (4, 1) and male gives (4, 2); the
    // Japanese button saves the same pair as male. loadCurrentSelection reads these back: language
    // 4 with tone 1 checks female, and any other tone checks male.
    if (defaultLanguageButton.isChecked())
    {
      langCode = 0;
      voiceCode = 0;

      showDialogIfNeeded(title, R.string.voice_option_event, R.string.voice_option_default);
    }
    else if (japaneseLanguageButton.isChecked())
    {
      langCode = 4;
      voiceCode = 2;

      showDialogIfNeeded(title, R.string.voice_option_event, R.string.voice_option_female);
    }
    else if (femaleVoiceButton.isChecked())
    {
      langCode = 4;
      voiceCode = 1;

      showDialogIfNeeded(title, R.string.voice_option_event, R.string.voice_option_female);
    }
    else if (maleVoiceButton.isChecked())
    {
      langCode = 4;
      voiceCode = 2;

      showDialogIfNeeded(title, R.string.voice_option_event, R.string.voice_option_male);
    }
    else if (englishLanguageButton.isChecked())
    {
      langCode = 1;
      voiceCode = 0;

      showDialogIfNeeded(title, R.string.voice_option_event, R.string.voice_option_english);
    }
    else if (chineseLanguageButton.isChecked())
    {
      langCode = 3;
      voiceCode = 0;

      showDialogIfNeeded(title, R.string.voice_option_event, R.string.voice_option_chinese);
    }

    // If no button is checked, the fields keep their values, so nothing is written until a first
    // mapping has raised langCode above -1.
    if (langCode > -1)
      applySettingsAsync(langCode, voiceCode);
  }

  void loadCurrentSelection()
  {
    int vLocCode = NaviPrefs.VoiceLanguageSettings.getVoiceLanguage(this);
    int vTonicValue = NaviPrefs.TtsToneSettings.getTtsTonic(this);

    defaultLanguageButton.setChecked(false);
    japaneseLanguageButton.setChecked(false);
    femaleVoiceButton.setChecked(false);
    maleVoiceButton.setChecked(false);
    englishLanguageButton.setChecked(false);
    chineseLanguageButton.setChecked(false);

    // Any language code other than 4, 3 or 1 selects the default button.
    if (vLocCode == 4)
    {
      if (vTonicValue == 1)
        femaleVoiceButton.setChecked(true);
      else
        maleVoiceButton.setChecked(true);
    }
    else if (vLocCode == 3)
      chineseLanguageButton.setChecked(true);
    else if (vLocCode == 1)
      englishLanguageButton.setChecked(true);
    else
      defaultLanguageButton.setChecked(true);
  }

  private void applySettingsAsync(final int langCode, final int voiceCode)
  {
    // While a write runs, the newer choice is only kept in the fields. Example: default is being
    // written and English is clicked, so the fields become (1, 0) and this call returns; when the
    // task ends, (0, 0) differs from (1, 0) and English is written.
    if (loading)
      return;

    AsyncTask<Void,Void,Void> applyTask = new AsyncTask<Void, Void, Void>()
    {
      @Override
      protected void onPreExecute()
      {
        loading = true;

        // Recorded on the main thread before the background work, so onPostExecute compares
        // against the pair actually being written.
        savedLangCode = langCode;
        savedVoiceCode = voiceCode;
      }

      @Override
      protected Void doInBackground(Void... voids)
      {
        // Writes the language first and the tone about 200 ms later; if the sleep is interrupted,
        // the trace is printed and the tone is still written.
        NaviPrefs.VoiceLanguageSettings.updateVoiceLanguage(UiPrefSettingVoiceLanguage.this, langCode);

        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        NaviPrefs.TtsToneSettings.applyTtsTonicValue(UiPrefSettingVoiceLanguage.this, voiceCode);

        return null;
      }

      @Override
      protected void onPostExecute(Void result)
      {
        // Cleared before the comparison so that the re-issued call below is not turned away by the
        // loading check.
        loading = false;

        // Apply the latest selection if it changed while this task was running
        if (savedLangCode != UiPrefSettingVoiceLanguage.this.langCode ||
            savedVoiceCode != UiPrefSettingVoiceLanguage.this.voiceCode)
          UiPrefSettingVoiceLanguage.this.applySettingsAsync(UiPrefSettingVoiceLanguage.this.langCode, UiPrefSettingVoiceLanguage.this.voiceCode);
      }
    };

    applyTask.executeOnExecutor(Executors.newCachedThreadPool());
  }
}
