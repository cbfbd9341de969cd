/*
 * Writes queued frames of shorts to a recorder helper on a background capture thread, with a
 * companion feed thread whose lifetime decides when an empty queue ends the session. Callers queue
 * frames with queueFrame; startSession or startRecording then stops any earlier threads, bumps the
 * shared session counter and starts both threads. The capture loop takes frames from the shared
 * list until running is cleared, muting is set, or the queue is empty after the feed thread has
 * ended. The outcome goes to the handler as message 18 with a result code and session id, and
 * stopAndJoin and release shut the threads down and release the recorder.
 */
package media.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Process;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

public class AudioCaptureController implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Static and passed as the last argument of open, so every instance opens the recorder with
     * the same value.
     */
    private static int sampleRate = 16000;
    /**
     * Static, so the counter is shared by all instances; startSession increments it and the
     * capture thread reports it with its result.
     */
    private static int sessionId;
    private Context context;
    private int errorCode = 0;
    /**
     * Frames waiting for the capture loop, guarded by their own monitor because the caller's
     * thread appends while the capture thread removes from the head.
     */
    private ArrayList frames = new ArrayList();
    private Handler handler;
    private Thread mainThread = null;
    private boolean muted = false;
    private Thread feedThread = null;
    private AudioRecordHelper recorder = new AudioRecordHelper();
    private boolean running = false;
    private boolean sendResult = true;
    /**
     * Gets a one-element type array followed by each frame; startSession treats an empty list as
     * nothing to write and starts no threads.
     */
    private Vector pending = new Vector();
    private LinkedList pendingBuffers = new LinkedList();
    private Runnable captureTask = new Runnable() {
        @Override
        public void run() {
            // Stays 1 only when the recorder opened and the session was still running after the
            // frame loop; every other path reports 2.
            int result = 1;
            AudioManager systemService = AudioCaptureController.this.context.getSystemService(AudioManager.class);
            systemService.requestAudioFocus(AudioCaptureController.this, 3, 3);
            Process.setThreadPriority(-16);
            AudioCaptureController.this.recorder.stop();
            AudioCaptureController.this.recorder.release();
            // running is checked after opening, so a stopAndJoin issued while the recorder was
            // being set up ends the session with result 2 before start is called.
            if (!AudioCaptureController.this.recorder.open(3, 1, 16, AudioCaptureController.sampleRate) || !AudioCaptureController.this.running) {
                result = 2;
            } else {
                AudioCaptureController.this.errorCode = 0;
                AudioCaptureController.this.recorder.start(null, 0, 0);
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    // an interrupted wait does not stop the frame loop
                }
                // When startRecording(true) has set muted, the loop never runs and the recorder
                // goes straight to drain.
                while (AudioCaptureController.this.running && !AudioCaptureController.this.muted) {
                    short[] frame = null;
                    synchronized (AudioCaptureController.this.frames) {
                        if (!AudioCaptureController.this.frames.isEmpty()) {
                            frame = (short[]) AudioCaptureController.this.frames.get(0);
                            AudioCaptureController.this.frames.remove(0);
                        }
                    }
                    // Read after the frames lock is released; an empty queue together with a null
                    // or finished feed thread means no more frames can come, which ends the loop.
                    Thread feed = AudioCaptureController.this.feedThread;
                    if (frame != null) {
                        AudioCaptureController.this.recorder.write(frame);
                    } else if (feed == null || !feed.isAlive()) {
                        break;
                    } else {
                        try {
                            // While the feed thread is alive, an empty queue is polled again every
                            // millisecond.
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            // keep waiting for frames
                        }
                    }
                }
                // stopAndJoin clears running, so a stopped session skips drain and reports 2
                // instead.
                if (AudioCaptureController.this.running) {
                    AudioCaptureController.this.recorder.drain();
                } else {
                    result = 2;
                }
            }
            if (AudioCaptureController.this.sendResult && AudioCaptureController.this.handler != null) {
                // arg1 is the result code and arg2 the static session id as it stands at send
                // time, which a later startSession may already have incremented.
                AudioCaptureController.this.handler.sendMessage(AudioCaptureController.this.handler.obtainMessage(18, result, AudioCaptureController.sessionId));
            }
            systemService.abandonAudioFocus(AudioCaptureController.this);
        }
    };
    private Runnable feedTask = new Runnable() {
        @Override
        public void run() {
            Process.setThreadPriority(-16);
            // Whatever getSink does runs only while running is set; the feed thread's end is what
            // lets the capture loop stop once the queue is empty.
            if (AudioCaptureController.this.running) {
                try {
                    AudioCaptureController.this.getSink();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private AudioSink getSink() {
        return null;
    }

    public AudioCaptureController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Adds to pending and frames under separate locks; data must be a short[], or the cast in the
     * second block throws after pending has already been updated.
     */
    private void enqueueFrame(int type, Object data) {
        synchronized (this.pending) {
            this.pending.add(new int[]{type});
            this.pending.add(data);
        }
        synchronized (this.frames) {
            this.frames.add((short[]) data);
        }
    }

    public void queueFrame(short[] frame, boolean active) {
        if (frame.length > 0) {
            // Overwrites the first sample with a flag, 0 when active and 1 otherwise; an empty
            // array is dropped because it has no slot for the flag.
            frame[0] = (short) (active ? 0 : 1);
            enqueueFrame(4, frame);
        }
    }

    public void clearPending() {
        // Only pending is cleared, so frames already queued stay for the capture loop, but the
        // next startSession sees nothing pending, sends message 18 with arg1 1 and starts no
        // threads.
        synchronized (this.pending) {
            this.pending.clear();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    public synchronized boolean isReady() {
        return true;
    }

    /**
     * Always sends a result and never waits, so the return value is the new session id, or 0 when
     * nothing was pending.
     */
    public int startRecording(boolean muted) {
        this.muted = muted;
        return startSession(true, false);
    }

    /**
     * Synchronized so starts and stops cannot interleave. With a non-empty pending list it first
     * stops earlier threads; without wait it takes the next id, for example 4 becomes 5 and 5 is
     * returned, while with wait the id is left alone, 0 is returned and the caller blocks until
     * both threads finish.
     */
    public synchronized int startSession(boolean sendResult, boolean wait) {
        int session = 0;
        if (this.pending.isEmpty()) {
            this.handler.sendMessage(this.handler.obtainMessage(18, 1, sessionId));
        } else {
            stopAndJoin(0);
            if (!wait) {
                session = sessionId + 1;
                sessionId = session;
            }
            this.sendResult = sendResult;
            this.running = true;
            this.pendingBuffers.clear();
            // Both threads start before any join, so with wait the caller blocks for the whole
            // session.
            this.feedThread = new Thread(this.feedTask);
            this.feedThread.start();
            this.mainThread = new Thread(this.captureTask);
            this.mainThread.start();
            if (wait) {
                try {
                    if (this.feedThread != null) {
                        this.feedThread.join();
                        this.feedThread = null;
                    }
                    if (this.mainThread != null) {
                        this.mainThread.join();
                        this.mainThread = null;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return session;
    }

    public synchronized void release() {
        stopAndJoin(0);
        this.recorder.setCancelled(true);
        this.recorder.stop();
        this.recorder.release();
    }

    /**
     * Clears running and cancels the recorder first so both loops can see the stop, then joins
     * each thread in 3-second steps; after the fifth timed-out join, about 15 s, it interrupts the
     * thread, waits 600 ms more and drops the reference whether or not it ended.
     */
    public synchronized void stopAndJoin(long delayMs) {
        this.running = false;
        this.recorder.setCancelled(true);
        try {
            if (this.feedThread != null) {
                int feedAttempts = 0;
                while (true) {
                    this.feedThread.join(3000);
                    if (!this.feedThread.isAlive()) {
                        this.feedThread = null;
                        break;
                    }
                    if (feedAttempts > 3) {
                        this.feedThread.interrupt();
                        this.feedThread.join(600);
                        this.feedThread = null;
                        break;
                    }
                    feedAttempts++;
                }
            }
            if (this.mainThread != null) {
                int mainAttempts = 0;
                while (true) {
                    this.mainThread.join(3000);
                    if (!this.mainThread.isAlive()) {
                        this.mainThread = null;
                        break;
                    }
                    if (mainAttempts > 3) {
                        this.mainThread.interrupt();
                        this.mainThread.join(600);
                        this.mainThread = null;
                        break;
                    }
                    mainAttempts++;
                }
            }
            if (delayMs > 0) {
                Thread.sleep(delayMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after any Exception from the joins or the sleep, so the recorder is stopped and
        // released even when shutdown was interrupted.
        this.pendingBuffers.clear();
        this.recorder.stop();
        this.recorder.release();
    }
}
