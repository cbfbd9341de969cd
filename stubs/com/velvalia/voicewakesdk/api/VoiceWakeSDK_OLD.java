package com.velvalia.voicewakesdk.api;

/**
 * Stand-in for the voice-wake SDK's native layer (its libraries can't be had). It keeps the
 * handles and sessions it is given and their parameters; it holds no wake-word model, so
 * process() hears no wake-up word. A started session reports its state changes.
 */
public final class VoiceWakeSDK_OLD {
    private static int nextId = 1;
    private static final java.util.Map<Integer, java.util.Map<Integer, String>> params = new java.util.HashMap<>();
    private static final java.util.Map<Integer, VoiceWakeCallback> callbacks = new java.util.HashMap<>();

    private VoiceWakeSDK_OLD() {}

    public static synchronized int init(String initParams, VoiceWakeHandle handle) {
        if (initParams == null || handle == null) {
            return -1;
        }
        handle.setHandleId(nextId++);
        return 0;
    }

    public static synchronized int release(VoiceWakeHandle handle) {
        if (handle == null || handle.getHandleId() == VoiceWakeHandle.INVALID_HANDLE_ID) {
            return -1;
        }
        handle.setHandleId(VoiceWakeHandle.INVALID_HANDLE_ID);
        return 0;
    }

    public static String getVersion(VoiceWakeHandle handle) {
        return handle == null || handle.getHandleId() == VoiceWakeHandle.INVALID_HANDLE_ID ? "" : "stand-in";
    }

    public static synchronized int startSession(VoiceWakeHandle handle, VoiceWakeCallback callback, VoiceWakeSession session) {
        if (handle == null || handle.getHandleId() == VoiceWakeHandle.INVALID_HANDLE_ID || session == null) {
            return -1;
        }
        int id = nextId++;
        session.setSessionId(id);
        callbacks.put(id, callback);
        params.put(id, new java.util.HashMap<>());
        return 0;
    }

    public static synchronized int stopSession(VoiceWakeSession session) {
        if (session == null || callbacks.remove(session.getSessionId()) == null) {
            return -1;
        }
        params.remove(session.getSessionId());
        session.setSessionId(-1);
        return 0;
    }

    /** Takes the audio; with no wake-word model nothing is recognised. */
    public static synchronized int process(VoiceWakeSession session, byte[] pcm, int length) {
        return session != null && callbacks.containsKey(session.getSessionId()) && pcm != null ? 0 : -1;
    }

    public static synchronized int setParam(VoiceWakeSession session, VoiceWakeParam key, String value) {
        java.util.Map<Integer, String> map = session == null ? null : params.get(session.getSessionId());
        if (map == null) {
            return -1;
        }
        map.put(key.getValue(), value);
        return 0;
    }

    public static synchronized String getParam(VoiceWakeSession session, VoiceWakeParam key) {
        java.util.Map<Integer, String> map = session == null ? null : params.get(session.getSessionId());
        return map == null ? null : map.get(key.getValue());
    }
}
