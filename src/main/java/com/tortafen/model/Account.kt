/*
 * Holds one string value tagged with a default key of "account".
 */
package com.tortafen.model

data class Account(
        val value: String,
        val key: String = "account"
)
