package com.tortafen.core.data.repository.member

import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsVoiceModel
import licensing.LicenseUpdateResult

interface MemberHelperRepository {

    fun isLoggedIn():Boolean

    fun hasMembers(ttsLocalModel: List<TtsVoiceModel>):Boolean

    /**
     * Redeems the paid voices' privilege of the given name for the member and tells how it went.
     */
    suspend fun fetchMembers(name: PrivilegeApiName, ttsLocalModel: List<TtsVoiceModel>): LicenseUpdateResult
}
