package media.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * The output line of AudioCaptureController: a streaming AudioTrack that the capture thread
 * opens, writes 16-bit frames to and drains at the end of each session.
 */
public class AudioRecordHelper {
    private AudioTrack track;
    private volatile boolean cancelled = false;
    private int sampleRate;
    private long framesWritten;

    /**
     * Opens a streaming track for the given stream type, channel count (1 or 2), sample size in
     * bits (8 or 16) and sample rate. Returns false when the platform refuses the format.
     */
    public synchronized boolean open(int streamType, int channels, int bits, int sampleRate) {
        release();
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int minBuffer = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
        if (minBuffer <= 0) {
            minBuffer = sampleRate * channels * bits / 8 / 10;
        }
        try {
            track = new AudioTrack(streamType, sampleRate, channelConfig, encoding, minBuffer,
                    AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            track = null;
            return false;
        }
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            track.release();
            track = null;
            return false;
        }
        this.sampleRate = sampleRate;
        this.framesWritten = 0;
        this.cancelled = false;
        return true;
    }

    /**
     * Starts playback. A listener, when given, is told when the marker frame and every period of
     * frames have been played.
     */
    public synchronized void start(AudioTrack.OnPlaybackPositionUpdateListener listener, int markerFrames,
                                   int periodFrames) {
        if (track == null) {
            return;
        }
        if (listener != null) {
            track.setPlaybackPositionUpdateListener(listener);
            if (markerFrames > 0) {
                track.setNotificationMarkerPosition(markerFrames);
            }
            if (periodFrames > 0) {
                track.setPositionNotificationPeriod(periodFrames);
            }
        }
        track.play();
    }

    /** Writes one frame of samples; nothing is written once the helper is cancelled. */
    public void write(short[] frame) {
        AudioTrack current = track;
        if (current == null || cancelled || frame == null) {
            return;
        }
        int written = current.write(frame, 0, frame.length);
        if (written > 0) {
            framesWritten += written / Math.max(1, current.getChannelCount());
        }
    }

    /**
     * Waits until everything written has been played, or the helper is cancelled. The wait is
     * bounded by the length of the written audio plus one second.
     */
    public void drain() {
        AudioTrack current = track;
        if (current == null || sampleRate <= 0) {
            return;
        }
        long deadline = System.currentTimeMillis() + framesWritten * 1000 / sampleRate + 1000;
        while (!cancelled && System.currentTimeMillis() < deadline) {
            int head;
            try {
                head = current.getPlaybackHeadPosition();
            } catch (IllegalStateException e) {
                return;
            }
            if ((head & 0xffffffffL) >= framesWritten) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public synchronized void stop() {
        if (track != null && track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            try {
                track.stop();
            } catch (IllegalStateException e) {
                // the track was never started
            }
        }
    }

    public synchronized void release() {
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
