/*
 * Supplies screen dimensions to callers as a pair of integers.
 */
package com.tortafen.ui.navi.viewmodel

interface ScreenDimensionsProvider {
    fun getScreenDimensions(): Pair<Int, Int>
}
