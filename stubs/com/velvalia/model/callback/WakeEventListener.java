package com.velvalia.model.callback;

import com.velvalia.model.WakeUpWord;

/** Stand-in for the wake SDK's listener of wake-up events, with the members the code calls. */
public interface WakeEventListener {
    void OnVadHead();

    void OnVadTail();

    void OnWakeUp(WakeUpWord word);
}
