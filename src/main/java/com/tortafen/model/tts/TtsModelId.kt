/*
 * Wraps a model identifier string and offers its value-class operations as static functions that
 * take and return the plain string.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep

@Keep
@JvmInline
value class TtsModelId(val modelIdentifier: String) {
    /** The value-class helpers under the names that the Java callers use. */
    companion object {
        @JvmStatic fun constructor_impl(modelIdentifier: String): String = modelIdentifier
        /**
         * Builds a real wrapper object, typed as Any, from the plain string.
         */
        @JvmStatic fun box_impl(modelIdentifier: String): Any = TtsModelId(modelIdentifier)
        /**
         * Compares the raw strings, so two identifiers are equal exactly when their texts match.
         */
        @JvmStatic fun equals_impl0(first: String, second: String): Boolean = first == second
        @JvmStatic fun hashCode_impl(modelIdentifier: String): Int = modelIdentifier.hashCode()
        @JvmStatic fun toString_impl(modelIdentifier: String): String = "TtsModelId(modelIdentifier=$modelIdentifier)"
    }
}
