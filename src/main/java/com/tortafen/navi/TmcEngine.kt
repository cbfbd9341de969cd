/*
 * Wraps two native traffic-data entry points behind one process-wide TmcEngine. Each method copies
 * the caller's bytes into a direct buffer in native byte order and passes that buffer with its
 * length to the JNI layer, returning the native result code unchanged.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwEngineTpegJni
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
class TmcEngine private constructor() : EngineInterface {

    @Deprecated(message = "此函式插手輔助證單字緒 ")
    fun TPEG_UpdateVDFromPbfByByteBuffer(byteArray: ByteArray): Int {
        val buffer = ByteBuffer.allocateDirect(byteArray.size).order(ByteOrder.nativeOrder())
        buffer.put(byteArray)
        (buffer as Buffer).rewind()
        return KwEngineJni.TPEG_UpdateVDFromPbfByByteBuffer(buffer, byteArray.size)
    }

    fun TPEG_UpdateVDTravelTimeFromPbf(byteArray: ByteArray): Int {
        val byteBuffer = ByteBuffer.allocateDirect(byteArray.size).order(ByteOrder.nativeOrder())
        byteBuffer.put(byteArray)
        (byteBuffer as Buffer).rewind()
        return KwEngineTpegJni.TPEG_UpdateVDTravelTimeFromPbf(byteBuffer, byteArray.size)
    }

    companion object {
        @Volatile
        private var instance: TmcEngine? = null

        @Keep
        fun build(engine: Engine): TmcEngine {
            // Double-checked locking on the volatile field: the first call creates the instance
            // under the companion lock, and later calls return it without locking.
            return instance ?: synchronized(this) {
                instance ?: TmcEngine().also {
                    instance = it
                }
            }
        }
    }
}
