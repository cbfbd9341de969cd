package com.google.android.exoplayer2;

import android.media.AudioFocusRequest;

/**
 * Stand-in under a minified name of ExoPlayer's API-26 audio-focus helper: {@code a(gain)} starts
 * a platform AudioFocusRequest.Builder for the given focus gain.
 */
public final class i_2 {
    private i_2() {}

    public static AudioFocusRequest.Builder a(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
