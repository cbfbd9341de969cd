package com.tortafen.engine.extension

import androidx.annotation.Keep
import com.tortafen.navi.TtsSoundEngine

@Keep
fun TtsSoundEngine.isNewVersionTts() = modelCategoryList.any { it != null }
