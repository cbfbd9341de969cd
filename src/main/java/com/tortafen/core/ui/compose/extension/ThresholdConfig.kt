/*
 * Empty Compose threshold contract, marked @Stable and opted into experimental Material APIs.
 */
package com.tortafen.core.ui.compose.extension

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Stable

@ExperimentalMaterialApi
@Stable
interface ThresholdConfig {
}
