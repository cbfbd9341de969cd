/*
 * Empty internal marker interface with no members, for use-case types in this module.
 */
package com.tortafen.domain.usecase.base

internal interface UseCase
