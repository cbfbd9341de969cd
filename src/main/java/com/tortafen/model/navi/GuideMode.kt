package com.tortafen.model.navi

import androidx.annotation.Keep

@Keep
object GuideMode {
    /**
     * These are plain Int codes with no range check on values passed around.
     */
    const val FREE_NAVI = 0 // Free Navigation
    const val DEMO = 1 // Demo mode
    const val GUIDE = 2 // Good old navigation with turn by turn guidance
}
