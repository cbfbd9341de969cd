/*
 * Receives the current drawing paths, as strings, each time they change.
 */
package com.tortafen.widget;

public interface FingerPaintListener {
    void onPathsChanged(String[] paths);
}
