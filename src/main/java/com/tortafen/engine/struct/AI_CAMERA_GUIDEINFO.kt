/*
 * Mutable holder for camera guidance: type, remaining distance, end point, type bits.
 */
package com.tortafen.engine.struct

import androidx.annotation.Keep

@Keep
class AI_CAMERA_GUIDEINFO {
    var type = 0
    var remainDist = 0.0
    var endX = 0.0
    var endY = 0.0
    var cameraTypeBits: Long = 0
}
