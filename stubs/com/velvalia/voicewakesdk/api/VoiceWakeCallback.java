package com.velvalia.voicewakesdk.api;

/** Stand-in for the voice-wake SDK's callback interface, with the members the code implements. */
public interface VoiceWakeCallback {
    void OnStateChange(VoiceWakeEvent event);

    void OnStateChange2(VoiceWakeEvent event, int value);

    void OnVoice(byte[] pcm, int average);

    void OnWakeUp(int index, int score, byte[] data, int length);

    void OnWakeUp2(int index, int score, byte[] data, int length, int extra);
}
