package com.tortafen.core.data.repository.member

import com.tortafen.model.tts.TtsVoiceModel

interface MemberHelperRepository {

    fun isLoggedIn():Boolean

    fun hasMembers(ttsLocalModel: List<TtsVoiceModel>):Boolean

    /**
     * The nullable result means callers must handle null as well as an empty map.
     */
    suspend fun fetchMembers(uid:String,ttsLocalModel: List<TtsVoiceModel>):MutableMap<String, Array<String>>?
}
