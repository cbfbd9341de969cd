/*
 * Configures ReplaceTable's Json: unknown keys are skipped, and encoded output is indented.
 */
package com.tortafen.vr.model.struct

import kotlinx.serialization.json.JsonBuilder

internal val ReplaceTableJsonSettings: JsonBuilder.() -> Unit = {
    prettyPrint = true
    ignoreUnknownKeys = true
}
