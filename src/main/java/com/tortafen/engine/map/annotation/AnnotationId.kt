/*
 * Wraps an annotation id Int in an inline value class, keeping it apart from other Int ids.
 */
package com.tortafen.engine.map.annotation

import androidx.annotation.Keep

@JvmInline
@Keep
value class AnnotationId(val id: Int)
