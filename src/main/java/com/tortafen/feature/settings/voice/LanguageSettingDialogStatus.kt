/*
 * A sealed set of dialog states, so a `when` over them must cover every case.
 */
package com.tortafen.feature.settings.voice

import com.tortafen.model.tts.TtsVoiceModel

sealed interface LanguageSettingDialogStatus {
    object DefaultStatus : LanguageSettingDialogStatus
    object CancelledStatus : LanguageSettingDialogStatus
    /**
     * Both dialog states carry the `TtsVoiceModel` they concern, unlike the plain object states.
     */
    data class MemberNotYetLoginDialog(val privilegeTtsModel: TtsVoiceModel) :
        LanguageSettingDialogStatus

    data class PrivilegePickUpDialog(val privilegeTtsModel: TtsVoiceModel) :
        LanguageSettingDialogStatus

    object DismissedStatus : LanguageSettingDialogStatus
}
