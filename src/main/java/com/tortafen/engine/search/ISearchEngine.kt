/*
 * Empty interface kept by @Keep; it declares no members.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep

@Keep
interface ISearchEngine {
}
