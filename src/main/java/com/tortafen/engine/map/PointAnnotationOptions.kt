/*
 * Offers chainable option methods for a map icon; both return this same instance, so calls can be
 * chained.
 */
package com.tortafen.engine.map

import android.graphics.Bitmap

import androidx.annotation.Keep

// 地圖 icon option

@Keep
class PointAnnotationOptions {

    // 正常顯示 icon
    fun withIconImage(bitmap: Bitmap): PointAnnotationOptions {
        return this as PointAnnotationOptions
    }

    // 經緯度
    fun withPoint(): PointAnnotationOptions {
        return this as PointAnnotationOptions
    }
}
