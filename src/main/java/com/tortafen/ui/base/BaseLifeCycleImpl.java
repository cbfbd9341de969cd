/*
 * Declares one no-argument callback that implementing classes must provide.
 */
package com.tortafen.ui.base;

public interface BaseLifeCycleImpl {

    void isGuideUnavailable();
}
