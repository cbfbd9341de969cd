/*
 * Declares an empty repository interface with no members.
 */
package com.tortafen.ui.repo

interface IRepository
