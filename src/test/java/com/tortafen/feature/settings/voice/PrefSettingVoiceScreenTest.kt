package com.tortafen.feature.settings.voice

import android.app.Application
import androidx.compose.runtime.currentComposer
import app.settings.voice.PickUpStatus
import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsCategoryEnum
import com.tortafen.model.tts.TtsDisplayName
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel
import compose.ComposeScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.login.TtsVoiceUtils

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h2000dp")
class PrefSettingVoiceScreenTest {
    private val free = TtsVoiceModel(TtsModelId("A0E4F1D2-3B5C-4A7F-8D6C-9E5A0B1D3E7F"), TtsDisplayName("小美"), false, PrivilegeApiName(""))
    private val paid = TtsVoiceModel(TtsModelId("C946933E-F6CB-4634-885C-3F43C86A2043"), TtsDisplayName("安心亞"), true, PrivilegeApiName("amber"))
    private val events = mutableListOf<String>()
    private val dialogEvent = object : PrefSettingVoiceDialogEvent {
        override fun onDismiss() { events += "dismiss" }
        override fun onVoicePlay(voice: TtsVoiceModel) { events += "play ${voice.displayName.displayName}" }
        override fun onVoiceSelected(voice: TtsVoiceModel) { events += "select ${voice.displayName.displayName}" }
        override fun onConfirm() { events += "confirm" }
        override fun onCancel() { events += "cancel" }
    }

    init {
        // The item's background and icons are read by their numeric ids from the first build,
        // which this build's resource table does not pin yet; the test points them at resources
        // this table has.
        app.resources2.ThemeResources.themeId = android.R.color.black
        resource.ids.DrawableResources.checkIcon = app.res.R.drawable.voice_cht01
        resource.ids.DrawableResources.diverIcon = app.res.R.drawable.voice_cht01
    }

    private fun show(status: LanguageSettingDialogStatus, onModelClick: (Any?) -> Unit = {}) = ComposeScreens.show {
        val items = listOf(free, paid).map { TtsVoiceUtils.toVoiceItem(it, TtsCategoryEnum.MANDARIN, false, PickUpStatus.NOT_YET_PICK_UP) }
        val state = LanguageUiState(items, emptyList<app.settings.voice.TtsUiItem>(), emptyList<app.settings.voice.TtsUiItem>(), free.modelIdentifier.modelIdentifier, status, PickUpStatus.NOT_YET_PICK_UP, null)
        PrefSettingVoiceScreenKt.PrefSettingVoiceScreen(state, onModelClick, { true }, dialogEvent, currentComposer, 0)
    }

    @Test
    fun theListShowsEachLanguageAndItsVoicesAndATapSelectsThatVoice() {
        val clicked = mutableListOf<Any?>()
        val activity = show(LanguageSettingDialogStatus.DefaultStatus) { clicked += it }
        val texts = ComposeScreens.texts(ComposeScreens.nodes(activity))
        assertTrue(texts.toString(), texts.containsAll(listOf("國話", "小美", "安心亞", "台語", "英語")))

        ComposeScreens.click(ComposeScreens.nodes(activity), "安心亞")
        assertEquals(listOf<Any?>(paid.modelIdentifier), clicked)
    }

    @Test
    fun aPaidVoiceAsksToPickUpItsLicenceBeforeItIsUsed() {
        show(LanguageSettingDialogStatus.PrivilegePickUpDialog(paid))
        ComposeScreens.click(ComposeScreens.dialogNodes(), "立即啟用")
        assertEquals(listOf("play 安心亞"), events)
    }

    @Test
    fun aGuestIsAskedToLogInAndTheFailedPickUpIsReported() {
        show(LanguageSettingDialogStatus.MemberNotYetLoginDialog(paid))
        ComposeScreens.click(ComposeScreens.dialogNodes(), "登入/註冊")
        show(LanguageSettingDialogStatus.CancelledStatus)
        assertTrue(ComposeScreens.texts(ComposeScreens.dialogNodes()).contains("目前暫時無法設定"))
        ComposeScreens.click(ComposeScreens.dialogNodes(), "好的")
        assertEquals(listOf("select 安心亞", "confirm"), events)
    }
}
