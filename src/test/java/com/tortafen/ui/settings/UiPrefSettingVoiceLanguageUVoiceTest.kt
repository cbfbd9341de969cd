package com.tortafen.ui.settings

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.tortafen.feature.settings.voice.LanguageSettingDialogStatus
import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsDisplayName
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel
import com.tortafen.ui.settings.viewmodel.PrefSettingVoiceLanguageViewModelImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UiPrefSettingVoiceLanguageUVoiceTest {

    /** A paid voice goes through its licence: refused, the dialog is cancelled and the voice stays unselected. */
    @Test
    fun paidVoiceStaysBehindItsLicence() {
        val screen = Robolectric.buildActivity(UiPrefSettingVoiceLanguageUVoice::class.java).setup().get()
        val voices = ViewModelProvider(screen)[PrefSettingVoiceLanguageViewModelImpl::class.java]
        val paid = TtsVoiceModel(TtsModelId("C946933E-F6CB-4634-885C-3F43C86A2043"), TtsDisplayName("安心亞"), true, PrivilegeApiName("amber"))

        voices.onVoicePlay(paid)
        var waited = 0
        while (voices.uiState.value.languageSettingDialogStatus != LanguageSettingDialogStatus.CancelledStatus && waited++ < 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(LanguageSettingDialogStatus.CancelledStatus, voices.uiState.value.languageSettingDialogStatus)
        assertNotEquals(paid.modelIdentifier.modelIdentifier, voices.uiState.value.selectedTtsModelId)
    }
}
