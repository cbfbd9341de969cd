package com.tortafen.core.data.repository.member

import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsVoiceModel
import licensing.LicenseUpdateResult

interface MemberHelperRepository {

    fun isLoggedIn():Boolean

    fun hasMembers(ttsLocalModel: List<TtsVoiceModel>):Boolean

    /**
     * Redeems the privilege named and refreshes the member's account, so that the voices listed
     * become usable; the result names the step that stopped it.
     */
    suspend fun fetchMembers(name: PrivilegeApiName, ttsLocalModel: List<TtsVoiceModel>): LicenseUpdateResult
}
