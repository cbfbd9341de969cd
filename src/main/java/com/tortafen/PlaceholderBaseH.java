/*
 * Declares an empty abstract base class with no members of its own.
 */
package com.tortafen;

public abstract class PlaceholderBaseH {
}
