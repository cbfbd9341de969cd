/*
 * Couples an audio recorder with a speech recognition engine and runs one recognition session at a
 * time through a three-value state. start parses the config, builds an AudioBuffer and starts the
 * subclass-supplied AudioRecorder writing into it. It then picks an engine from the capkey and
 * realtime settings and starts it reading from the same buffer. Engine events arrive through
 * asrHandler, which forwards them to the listener and, on terminal events or listener exceptions,
 * tears down engine, recorder and buffer before reporting onFinish. stop and cancel end a session
 * from the caller's side, and all these paths lock the same object.
 */
package com.velvalia.hcicloudsdk.recorder;

import com.velvalia.hcicloudsdk.common.asr.AsrCommon;
import com.velvalia.hcicloudsdk.common.asr.AsrFreetalk;
import com.velvalia.hcicloudsdk.common.asr.AsrFreetalkRT;
import com.velvalia.hcicloudsdk.common.asr.AsrGrammar;
import com.velvalia.hcicloudsdk.common.asr.AsrResult;
import com.velvalia.hcicloudsdk.common.asr.IAsrHandler;
import com.velvalia.hcicloudsdk.common.utils.CloudLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.HashMap;

public abstract class AsrRecorder {
    static String TAG = "AsrRecorder";

    protected final AsrRecorderListener listener;
    
    /**
     * Every callback locks the recorder and first compares the reporting engine with currentAsr,
     * so events from an engine that was cancelled or replaced are dropped. Teardown always runs in
     * the same order: cancel the engine, stop recording, close the buffer, report onFinish, then
     * set UNINITIALIZED. Because the state changes only after onFinish, a listener that calls
     * start from inside onFinish still sees the old state and gets IllegalStateException.
     */
    private final IAsrHandler asrHandler = new IAsrHandler.Skeleton() {
        
        @Override
        public void onResult(AsrCommon asr, AsrResult result) {
            synchronized (AsrRecorder.this) {
                if (currentAsr != asr) return;
                try {
                    listener.onRecogResult(AsrRecorder.this, result);
                } catch (Exception e) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    CloudLog.e(TAG, sw.toString());
                    listener.onException(AsrRecorder.this, e);
                    cancelAsr();
                    stopAudioRecorder();
                    releaseAudioBuffer();
                    listener.onFinish(AsrRecorder.this, 6);
                    state = UNINITIALIZED;
                }
            }
        }
        
        @Override
        public void onError(AsrCommon asr, String status, int errorCode) {
            synchronized (AsrRecorder.this) {
                if (currentAsr != asr) return;
    
                // reason is 5 when the listener takes the error normally and 6 if onRecogError
                // itself throws. Teardown happens in both cases.
                int reason;
                try {
                    listener.onRecogError(AsrRecorder.this, status, errorCode);
                    reason = 5;
                } catch (Exception e) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    CloudLog.e(TAG, sw.toString());
                    listener.onException(AsrRecorder.this, e);
                    reason = 6;
                }
    
                cancelAsr();
                stopAudioRecorder();
                releaseAudioBuffer();
                listener.onFinish(AsrRecorder.this, reason);
                state = UNINITIALIZED;
            }
        }
        
        @Override
        public void onVoiceEnd(AsrCommon asr) {
            synchronized (AsrRecorder.this) {
                if (currentAsr != asr) return;
                try {
                    listener.onVoiceEnd(AsrRecorder.this);
                } catch (Exception e) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    CloudLog.e(TAG, sw.toString());
                    listener.onException(AsrRecorder.this, e);
                    cancelAsr();
                    stopAudioRecorder();
                    releaseAudioBuffer();
                    listener.onFinish(AsrRecorder.this, 6);
                    state = UNINITIALIZED;
                }
            }
        }
        
        @Override
        public void onVoiceBegin(AsrCommon asr) {
            synchronized (AsrRecorder.this) {
                if (currentAsr != asr) return;
                try {
                    listener.onVoiceBegin(AsrRecorder.this);
                } catch (Exception e) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    CloudLog.e(TAG, sw.toString());
                    listener.onException(AsrRecorder.this, e);
                    cancelAsr();
                    stopAudioRecorder();
                    releaseAudioBuffer();
                    listener.onFinish(AsrRecorder.this, 6);
                    state = UNINITIALIZED;
                }
            }
        }
        
        @Override
        public boolean onNoVoiceInput(AsrCommon asr, int silenceDuration) {
            synchronized (AsrRecorder.this) {
                if (currentAsr != asr) return false;
                boolean result;
                try {
                    result = listener.onNoVoiceInput(AsrRecorder.this, silenceDuration);
                } catch (Exception e) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    CloudLog.e(TAG, sw.toString());
                    listener.onException(AsrRecorder.this, e);
                    cancelAsr();
                    stopAudioRecorder();
                    releaseAudioBuffer();
                    listener.onFinish(AsrRecorder.this, 6);
                    state = UNINITIALIZED;
                    return false;
                }
                // The listener's answer is returned to the engine. A false answer also ends the
                // session here with finish code 2, and a stale engine or a listener exception also
                // gets false.
                if (!result) {
                    cancelAsr();
                    stopAudioRecorder();
                    releaseAudioBuffer();
                    listener.onFinish(AsrRecorder.this, 2);
                    state = UNINITIALIZED;
                }
                return result;
            }
        }
        
        @Override
        public boolean onEndOfVoice(AsrCommon asr) {
            synchronized (AsrRecorder.this) {
                if (currentAsr != asr) return false;
                boolean keepGoing;
                try {
                    keepGoing = listener.onEndOfVoice(AsrRecorder.this);
                } catch (Exception e) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    CloudLog.e(TAG, sw.toString());
                    listener.onException(AsrRecorder.this, e);
                    cancelAsr();
                    stopAudioRecorder();
                    releaseAudioBuffer();
                    listener.onFinish(AsrRecorder.this, 6);
                    state = UNINITIALIZED;
                    return false;
                }
                // As with no voice input, a false answer from the listener ends the session, here
                // with finish code 3.
                if (!keepGoing) {
                    cancelAsr();
                    stopAudioRecorder();
                    releaseAudioBuffer();
                    listener.onFinish(AsrRecorder.this, 3);
                    state = UNINITIALIZED;
                }
                return keepGoing;
            }
        }
        
        @Override
        public void onFinish(AsrCommon asr, int completionCode) {
            synchronized (AsrRecorder.this) {
                if (currentAsr != asr) return;
                
                // Engine completion code 0 is passed on as finish code 0 and code 5 is reported as
                // 6. Any other code throws RuntimeException without tearing anything down.
                switch (completionCode) {
                case 0:
                    cancelAsr();
                    stopAudioRecorder();
                    releaseAudioBuffer();
                    listener.onFinish(AsrRecorder.this, 0);
                    state = UNINITIALIZED;
                    break;
                case 5:
                    cancelAsr();
                    stopAudioRecorder();
                    releaseAudioBuffer();
                    listener.onFinish(AsrRecorder.this, 6);
                    state = UNINITIALIZED;
                    break;
                default:
                    throw new RuntimeException("should't be here reason = " + completionCode);
                }
            }
        }

        @Override
        public void onException(AsrCommon asr, Exception e) {
            synchronized (AsrRecorder.this) {
                if (currentAsr != asr) return;
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                CloudLog.e(TAG, sw.toString());
                // Exceptions reported by the engine take the same path as listener exceptions and
                // end with finish code 6.
                listener.onException(AsrRecorder.this, e);
                cancelAsr();
                stopAudioRecorder();
                releaseAudioBuffer();
                listener.onFinish(AsrRecorder.this, 6);
                state = UNINITIALIZED;
                return;
            }
        }

    };

    /**
     * Handed to each AudioBuffer that start creates. A full buffer triggers no action here.
     */
    private final IAudioBufferHandler audioBufferHandler = new IAudioBufferHandler.Skeleton() {

        @Override
        public void onBufferFull() {}

        @Override
        public final int getFlags() {
            return 8;
        }

    };

    /**
     * Session resources created in start. currentAsr also serves as the identity check for every
     * asrHandler callback.
     */
    private AsrCommon currentAsr = null;
    private AudioBuffer audioBuffer = null;
    private AudioRecorder audioRecorder = null;
    private HashMap<String, String> config = null;
    
    /**
     * start moves UNINITIALIZED to STARTED, stop moves it to STOPPING when an engine is running,
     * and every finish returns it to UNINITIALIZED.
     */
    private int state;

    public static final int UNINITIALIZED = 0;
    public static final int STARTED = 1;
    public static final int STOPPING = 2;
    
    /**
     * Read for every audio chunk the recorder delivers, so a change applies from the next chunk,
     * even in the middle of a session.
     */
    int audioReportMethod = REPORT_AUDIO_OFF;
    public static final int REPORT_AUDIO_OFF = 0;
    public static final int REPORT_AUDIO_ONLY = 1;
    public static final int REPORT_AUDIO_AND_LEVEL = 2;
    
    public AsrRecorder(AsrRecorderListener listener) {
        this.listener = listener;
    }

    /**
     * Only the three REPORT_AUDIO constants are accepted. Any other value throws
     * IllegalArgumentException and keeps the current setting.
     */
    public void setAudioReportMethod(int method) {
        switch (method) {
        case REPORT_AUDIO_OFF:
        case REPORT_AUDIO_ONLY:
        case REPORT_AUDIO_AND_LEVEL:
            audioReportMethod = method;
            break;
        default:
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Each teardown helper clears its field before stopping or closing the old object, so a second
     * call from another path finds null and does nothing.
     */
    private void stopAudioRecorder() {
        AudioRecorder oldRecorder = audioRecorder;
        audioRecorder = null;
        if (oldRecorder != null)
            oldRecorder.stop();
    }
    
    private void releaseAudioBuffer() {
        AudioBuffer oldBuffer = audioBuffer;
        audioBuffer = null;
        if (oldBuffer != null)
            oldBuffer.close();
    }

    /**
     * Clearing currentAsr before cancelling makes any later callback from that engine fail the
     * identity check in asrHandler.
     */
    private void cancelAsr() {
        AsrCommon oldAsr = currentAsr;
        currentAsr = null;
        if (oldAsr != null)
            oldAsr.cancelAsync();
    }

    /**
     * Called once per start, after the buffer is created. An exception from it is reported through
     * onDeviceError at step createAudioRecorder.
     */
    protected abstract AudioRecorder createAudioRecorder();
    
    /**
     * Throws unless the state is UNINITIALIZED. Returns false if onStart ends the session, if
     * device setup fails or if no engine matches the capkey; in each case onFinish has already
     * been called.
     */
    public synchronized boolean start(String newConfig, String grammar, String sessionId, String userParam) {
        if (getState() != UNINITIALIZED)
            throw new IllegalStateException();
        // STARTED is set before onStart so the listener can end the session there: stop finds no
        // engine, reports finish code 1 and resets the state, and the check below then returns
        // false.
        state = STARTED;

        String actualConfig = newConfig;
        config = AsrCommon.parseConfig(newConfig);

        // A config without a "realtime" tag is treated as "realtime=yes".
        if (!config.containsKey("realtime")) {
            config.put("realtime", "yes");
            // Only the string sent to the engine gets the suffix, while the parsed map gets the
            // key directly. For example, capkey=asr.cloud.grammar becomes
            // capkey=asr.cloud.grammar,realtime=yes.
            actualConfig += ",realtime=yes";
        }

        listener.onStart(this);
        
        if (getState() != STARTED)
            return false;
        
        String step = "";
        // Device error code used for failures that are not AudioRecorder.DeviceException, such as
        // an unsupported audioFormat.
        int errorCode = 1;
        try {
            step = "createAudioBuffer";
            // defaults to pcm16k16bit when undefined
            int sampleRate, bitsPerSample;
            String audioFormat = config.get("audioFormat");
            // Any format name outside this table throws, and the catch below reports it as a
            // device error at step createAudioBuffer.
            if (audioFormat == null || audioFormat.equals("") || audioFormat.equals("pcm16k16bit")) {
                sampleRate = 16000;bitsPerSample = 16;
            } else if (audioFormat.equals("pcm16k8bit")) {
                sampleRate = 16000;bitsPerSample = 8;
            } else if (audioFormat.equals("pcm8k16bit")) {
                sampleRate = 8000;bitsPerSample = 16;
            } else if (audioFormat.equals("pcm8k8bit")) {
                sampleRate = 8000;bitsPerSample = 8;
            } else if (audioFormat.equals("pcm11k16bit")) {
                sampleRate = 11025;bitsPerSample = 16;
            } else if (audioFormat.equals("pcm11k8bit")) {
                sampleRate = 11025;bitsPerSample = 8;
            } else if (audioFormat.equals("pcm22k16bit")) {
                sampleRate = 22050;bitsPerSample = 16;
            } else if (audioFormat.equals("pcm22k8bit")) {
                sampleRate = 22050;bitsPerSample = 8;
            } else if (audioFormat.equals("pcm44k16bit")) {
                sampleRate = 44100;bitsPerSample = 16;
            } else if (audioFormat.equals("pcm44k8bit")) {
                sampleRate = 44100;bitsPerSample = 8;
            } else {
                throw new RuntimeException("unsupported audio format: " + audioFormat);
            }
            audioBuffer = new AudioBuffer(1, sampleRate, bitsPerSample, 60000, audioBufferHandler);
            step = "createAudioRecorder";
            audioRecorder = createAudioRecorder();
            step = "startRecorder";

            // The callback keeps the buffer it was started with.
            final AudioBuffer buffer = audioBuffer;
            audioRecorder.start(new AudioRecorder.Callback() {
                // The largest positive sample for the format: 32767 for 16-bit and 127 for 8-bit.
                // The reported level is a percentage of it.
                private final int maxEnergy = (1 << (buffer.getBitsPerSample() - 1)) - 1;
                
                @Override
                public void onAudioDataAvailable(ByteBuffer audioData) {
                    // duplicate shares the bytes but has its own position, so the level scan
                    // covers the whole chunk whatever buffer.write does to audioData's position.
                    ByteBuffer levelData = audioData.duplicate();
                    buffer.write(audioData);
                    if (audioReportMethod != REPORT_AUDIO_OFF) {
                        int reported = 0;
                        // REPORT_AUDIO_ONLY reports a level of 0. Only REPORT_AUDIO_AND_LEVEL
                        // scans the chunk for its loudest sample.
                        if (audioReportMethod == REPORT_AUDIO_AND_LEVEL) {
                            int maxValue = 0;
                            while (levelData.hasRemaining()) {
                                int value = Math.abs(buffer.readPCM(levelData));
                                if (value > maxValue)
                                    maxValue = value;
                            }
                            // Rounds to the nearest percent. A 16-bit peak of 16384 gives (1638400
                            // + 16383) / 32767 = 50, and a peak of 32767 gives 100.
                            reported = (int)(((long)maxValue * 100 + maxEnergy / 2) / maxEnergy);
                        }
                        listener.onAudioReported(AsrRecorder.this, System.currentTimeMillis(), reported);
                    }
                }
            });
        } catch (Exception e) {
            // For a DeviceException the step name gets the exception's message and errorCode
            // replaces the default 1, so a failed recorder start reads startRecorder: followed by
            // that message.
            if (e instanceof AudioRecorder.DeviceException) {
                step += ": ";
                step += e.getMessage();
                errorCode = ((AudioRecorder.DeviceException)e).errorCode;
            }
            listener.onDeviceError(AsrRecorder.this, step, errorCode);
            // On this path onFinish gets 4 and the state is reset before the recorder and buffer
            // are released.
            listener.onFinish(AsrRecorder.this, 4);
            state = UNINITIALIZED;
            stopAudioRecorder();
            releaseAudioBuffer();
            return false;
        }
        
        AsrCommon asr = null;
        
        String cap = config.get("capkey");
        if (cap == null)
            cap = "";
        
        // Only the exact value rt selects the streaming engine, and only for cloud freetalk
        // capkeys. The default yes and any other value take the second branch, where freetalk or
        // grammar prefixes, cloud or local, choose the engine. For example, asr.cloud.grammar with
        // no realtime tag gives AsrGrammar, while asr.local.freetalk with realtime=rt gives no
        // engine.
        if ("rt".equals(config.get("realtime"))) {
            if (cap.startsWith("asr.cloud.freetalk"))
                asr = new AsrFreetalkRT(asrHandler);
        } else {
            if (cap.startsWith("asr.cloud.freetalk") || cap.startsWith("asr.local.freetalk"))
                asr = new AsrFreetalk(asrHandler);
            else if (cap.startsWith("asr.local.grammar") || cap.startsWith("asr.cloud.grammar"))
                asr = new AsrGrammar(asrHandler);
        }
        
        // An unmatched capkey ends the session with finish code 6, after stopping the recorder
        // that is already running.
        if (asr == null) {
            Exception e = new IllegalArgumentException("unsupported capkey: " + cap);
            CloudLog.e(TAG, e.getMessage());
            listener.onException(AsrRecorder.this, e);
            stopAudioRecorder();
            releaseAudioBuffer();
            listener.onFinish(AsrRecorder.this, 6);
            state = UNINITIALIZED;
            return false;
        }
        
        // currentAsr is set before startAsync so the engine's first callbacks pass the identity
        // check. Callbacks from other threads take the same lock and so wait until start returns.
        currentAsr = asr;
        asr.startAsync(AudioHelper.newAudioSource(audioBuffer), actualConfig, grammar, sessionId, userParam);

        return true;
    }
    
    public synchronized void stop(boolean hard) {
        if (getState() == UNINITIALIZED)
            return;
        // Records whether stop was already called, so a second soft stop does not repeat
        // onStopping.
        boolean stopped = getState() == STOPPING;
        stopAudioRecorder();
        // Without a running engine there is nothing to wait for, so the session finishes at once
        // with code 1.
        if (currentAsr == null) {
            listener.onFinish(AsrRecorder.this, 1);
            state = UNINITIALIZED;
        } else {
            state = STOPPING;
            if (hard) {
                // A hard stop cancels the engine at once through cancel, which sees STOPPING and
                // finishes with code 1.
                cancel();
            } else if (!stopped) {
                // A soft stop leaves the engine running and only reports onStopping. The session
                // then ends only through an asrHandler callback or a later hard stop or cancel.
                listener.onStopping(AsrRecorder.this);
            }
        }
        // The buffer is closed on every stop, after the recorder has stopped feeding it.
        releaseAudioBuffer();
    }

    public synchronized void cancel() {
        if (getState() == UNINITIALIZED)
            return;
        // cancel is allowed only after stop: while STARTED it throws. It leaves the recorder and
        // buffer alone because stop has already released them.
        if (getState() == STARTED)
            throw new IllegalStateException();
        if (getState() == STOPPING) {
            cancelAsr();
            listener.onFinish(AsrRecorder.this, 1);
            state = UNINITIALIZED;
        }
    }

    public int getState() {
        return state;
    }
}
