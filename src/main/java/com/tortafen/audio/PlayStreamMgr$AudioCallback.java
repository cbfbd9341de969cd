/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.tortafen.audio;

public interface PlayStreamMgr$AudioCallback {
}
