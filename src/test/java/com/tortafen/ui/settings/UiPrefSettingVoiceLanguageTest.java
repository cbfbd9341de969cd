package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiPrefSettingVoiceLanguageTest {

    /** Each voice row the screen shows reads the name its code gives it. */
    @Test
    public void eachVoiceRowShowsItsName() {
        UiPrefSettingVoiceLanguage screen = Robolectric.buildActivity(UiPrefSettingVoiceLanguage.class).setup().get();
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.voice_default, R.id.voice_female, R.id.voice_male, R.id.voice_english, R.id.voice_chinese}) {
            shown.append(((TextView) screen.findViewById(id).findViewById(R.id.tvTitle)).getText()).append('|');
        }
        assertEquals("預設|女聲|男聲|英文|中文|", shown.toString());
    }
}
