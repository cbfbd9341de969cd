/*
 * Rejects an email only when it is empty or exactly equals a listed placeholder, with no format
 * check, so "abc" passes.
 */
package com.tortafen.model

object Param {

    object Email {
        fun isValidEmail(email: String): Boolean {
            if (email.isEmpty()) return false
            INVALID_EMAIL.forEach {
                if (email == it) return false
            }
            return true
        }

        private val INVALID_EMAIL = arrayOf("xxx@xxx.com", "contact@vendor.example")
    }
}
