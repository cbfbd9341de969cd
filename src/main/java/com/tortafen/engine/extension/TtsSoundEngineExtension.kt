/*
 * Returns true only if getModelCategoryList holds at least one non-null category.
 */
package com.tortafen.engine.extension

import androidx.annotation.Keep
import com.tortafen.navi.TtsSoundEngine

@Keep
fun TtsSoundEngine.isNewVersionTts() = getModelCategoryList().any { it != null }
