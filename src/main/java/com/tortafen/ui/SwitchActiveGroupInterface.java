/*
 * Declares an empty public interface with no methods in the UI package.
 */
package com.tortafen.ui;

public interface SwitchActiveGroupInterface {
}
