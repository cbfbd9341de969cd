/*
 * Pairs a string value with a key name that defaults to email.
 */
package com.tortafen.model

data class Email(val value: String, val key: String = "email")
