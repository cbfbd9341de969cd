/*
 * Marker interface for member data storage; it declares no members.
 */
package com.tortafen.core.datastore.member

interface MemberDataSource {
}
