/*
 * Thin facade over one VoiceWakeAdapter built from the SDK workspace path. Audio enters the static
 * queue through putQueue, and stop tears down the worker thread, then the session, then the engine
 * handle.
 */
package com.velvalia.utility;

import com.velvalia.model.callback.WakeEventListener;

import org.jetbrains.annotations.NotNull;

public final class WakeAdapter {

    @NotNull
    private final VoiceWakeAdapter voiceWakeAdapter;

    @NotNull
    private final String sdkWorkspace;


    public WakeAdapter(@NotNull String sdkWorkspace) {
        super();

        this.sdkWorkspace = sdkWorkspace;

        this.voiceWakeAdapter = new VoiceWakeAdapter(sdkWorkspace);

    }

    public final void clearQueue() {
        // Clears the queue shared by every adapter, dropping any audio not yet processed.
        VoiceWakeAdapter.voicedataQueue.clear();
    }
    public final int initHandle() {
        return this.voiceWakeAdapter.initHandle();
    }
    public final void putQueue(@NotNull byte[] data){
        try {
            // The queue is unbounded, so put does not wait for space; if interrupted, the error is
            // logged and the buffer is dropped.
            VoiceWakeAdapter.voicedataQueue.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    public final void setWakeEventListener(@NotNull WakeEventListener listening) {

        this.voiceWakeAdapter.setWakeEventListener(listening);
    }

    public final void startProcess() {
        this.voiceWakeAdapter.startProcess();
    }

    public final int startSession() {
        return this.voiceWakeAdapter.startSession();
    }


    public final void stop() {
        // The worker is joined first, so no buffer reaches the session after stopSession.
        this.voiceWakeAdapter.stopProcess();
        this.voiceWakeAdapter.stopSession();
        this.voiceWakeAdapter.uninitHandle();
    }

}
