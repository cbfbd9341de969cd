package com.velvalia.voicewakesdk.api;

/** Stand-in for the voice-wake SDK's state events: 1 is the voice's head end point, 2 its tail. */
public enum VoiceWakeEvent {
    NONE(0), VAD_HEAD(1), VAD_TAIL(2);

    private final int value;

    VoiceWakeEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
