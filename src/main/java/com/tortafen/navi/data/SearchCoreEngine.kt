/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.tortafen.navi.data

interface SearchCoreEngine {
}
