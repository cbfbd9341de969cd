/*
 * Copies the bitmap's pixels into a new heap buffer sized by allocationByteCount and returns it
 * unflipped, with its position after the copied pixels.
 */
package com.tortafen.engine.extension

import android.graphics.Bitmap
import androidx.annotation.Keep
import java.nio.ByteBuffer

/**
 * getRawByteBuffer
 * 内部實作為 bitmap.copyPixelsToBuffer(byteBuffer)
 */
@Keep
fun Bitmap.getRawByteBuffer(): ByteBuffer {
    val byteBuffer = ByteBuffer.allocate(allocationByteCount)
    copyPixelsToBuffer(byteBuffer)
    return byteBuffer
}
