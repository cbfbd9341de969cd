package ui.login

import app.res.ResDrawable
import app.settings.voice.PickUpStatus
import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsCategoryEnum
import com.tortafen.model.tts.TtsDisplayName
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TtsVoiceUtilsTest {
    private fun voice(id: String, privilege: Boolean) =
        TtsVoiceModel(TtsModelId(id), TtsDisplayName("v"), privilege, PrivilegeApiName(""))

    @Test
    fun onlyAPaidVoiceWithoutAnActiveLicenceIsHinted() {
        val paid = voice("C946933E-F6CB-4634-885C-3F43C86A2043", true)
        assertTrue(TtsVoiceUtils.toVoiceItem(paid, TtsCategoryEnum.MANDARIN, false, PickUpStatus.NOT_YET_PICK_UP).shouldShowHintLabel)
        assertTrue(TtsVoiceUtils.toVoiceItem(paid, TtsCategoryEnum.MANDARIN, false, PickUpStatus.NO_MEMBER).shouldShowHintLabel)
        assertFalse(TtsVoiceUtils.toVoiceItem(paid, TtsCategoryEnum.MANDARIN, false, PickUpStatus.HAS_ACTIVE).shouldShowHintLabel)
        assertFalse(TtsVoiceUtils.toVoiceItem(voice("x", false), TtsCategoryEnum.MANDARIN, false, PickUpStatus.NO_MEMBER).shouldShowHintLabel)
    }

    @Test
    fun aVoiceGetsItsOwnAvatarAndOnlyTheOtherLanguagesASubtitle() {
        val item = TtsVoiceUtils.toVoiceItem(voice("C946933E-F6CB-4634-885C-3F43C86A2043", true), TtsCategoryEnum.MANDARIN, false, PickUpStatus.HAS_ACTIVE)
        assertEquals(ResDrawable.voiceAmberAnV2, item.avatarImageResId)
        assertNull(item.subTitle)
        assertEquals(ResDrawable.voiceDefault, TtsVoiceUtils.toDrawableResId("unknown"))
        assertEquals("國語播報路名", TtsVoiceUtils.toVoiceItem(voice("x", false), TtsCategoryEnum.ENGLISH, true, PickUpStatus.HAS_ACTIVE).subTitle)
    }
}
