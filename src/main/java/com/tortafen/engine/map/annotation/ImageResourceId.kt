/*
 * Wraps an image resource id Int so it can't be passed where an AnnotationId is expected.
 */
package com.tortafen.engine.map.annotation

import androidx.annotation.Keep

@Keep
@JvmInline
value class ImageResourceId(val id: Int)
