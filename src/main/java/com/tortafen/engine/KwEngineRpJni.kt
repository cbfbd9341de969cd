package com.tortafen.engine

import androidx.annotation.Keep

@Keep
object KwEngineRpJni {
    /**
     * roadName may be null; the Boolean result is returned unchanged.
     */
    external fun RP_SetRoadClosure(roadName: String?): Boolean
}
