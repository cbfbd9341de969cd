/*
 * Four authorization states; @Keep stops code shrinking from removing or renaming them.
 */
package com.tortafen.model.auth

import androidx.annotation.Keep

@Keep
enum class AuthorizationState {
    NONE,
    AUTHORIZED,
    FAILED,
    EXPIRED
}
