/*
 * Declares one native call that passes a ByteBuffer of travel-time data and a seconds value to the
 * engine and returns an int.
 */
package com.tortafen.engine

import androidx.annotation.Keep
import java.nio.ByteBuffer

@Keep
object KwEngineTpegJni {

    external fun TPEG_UpdateVDTravelTimeFromPbf(pbfArrayBuffer: ByteBuffer, fileNeedsScopingSecond: Int): Int
}
