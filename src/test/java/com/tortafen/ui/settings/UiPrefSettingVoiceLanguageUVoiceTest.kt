package com.tortafen.ui.settings

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.tortafen.MyApplication
import com.tortafen.service.EngineService
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import androidx.lifecycle.ViewModelProvider
import com.tortafen.feature.settings.voice.LanguageSettingDialogStatus
import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsDisplayName
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel
import com.tortafen.ui.settings.viewmodel.PrefSettingVoiceLanguageViewModelImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tortafen.navi.NaviPrefs
import resources.AppIds
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Binds and starts the engine service, as the map screen does before the settings open. */
internal fun startEngineService(): MyApplication {
    val app = RuntimeEnvironment.getApplication() as MyApplication
    val service = Robolectric.buildService(EngineService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EngineService::class.java), service.onBind(Intent(app, EngineService::class.java)))
    app.startEngineService()
    shadowOf(Looper.getMainLooper()).idle()
    return app
}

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

    /** Tapping a free voice on the screen stores it, and the screen opened again has it selected. */
    @Test
    @Config(qualifiers = "w1024dp-h4000dp")
    fun choosingAFreeVoiceStoresItAndShowsItSelected() {
        val free = "B1C2D3E4-F5A6-7B8C-9D0E-1F2A3B4C5D6E"
        startEngineService()
        val screen = Robolectric.buildActivity(UiPrefSettingVoiceLanguageUVoice::class.java).setup().get()
        val root = (screen.findViewById<ComposeView>(AppIds.voiceLanguageContent).getChildAt(0) as ViewRootForTest)
            .semanticsOwner.rootSemanticsNode
        val row = find(root) { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "國語女聲二" } }!!
        row.config[SemanticsActions.OnClick].action!!.invoke()

        val settings = NaviPrefs.createNaviHelper(screen).store
        var waited = 0
        while (settings.ttsModelId != free && waited++ < 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(free, settings.ttsModelId)
        val reopened = Robolectric.buildActivity(UiPrefSettingVoiceLanguageUVoice::class.java).setup().get()
        assertEquals(free, ViewModelProvider(reopened)[PrefSettingVoiceLanguageViewModelImpl::class.java].uiState.value.selectedTtsModelId)
    }

    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (match(node)) node else node.children.firstNotNullOfOrNull { find(it, match) }
}
