package com.tortafen.engine

import androidx.annotation.Keep

@Keep
object KwEngineRpJni {
    /**
     * roadName may be null; the Boolean result is returned unchanged.
     */
    fun RP_SetRoadClosure(roadName: String?): Boolean = KwEngineJni.RP_SetRoadClosure(roadName) // the native engine can't be had: its stand-in keeps them
}
