/*
 * Empty abstract class with no fields, methods or explicit constructors of its own.
 */
package com.tortafen.widget;

public abstract class AbstractOverlay {
}
