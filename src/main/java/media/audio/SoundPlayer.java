/*
 * Plays one sound at a time, from a file path or a byte array, through a MediaPlayer held in a
 * field, blocking the calling thread until playback ends or is stopped. play and playBytes check
 * muting and input length, refresh the volume and pass a new player to preparePlayer, which
 * replaces any earlier player, prepares it, optionally requests audio focus, then starts it and
 * waits on its monitor. Completion, error, focus loss and stopPlayer notify that monitor to
 * release the waiter. The AudioCallBack hears setAudioEnabled(true) at start and false at the end,
 * only while its binder is alive.
 */
package media.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.tortafen.navi.NaviPrefs;
import com.tortafen.service.AudioCallBack;
import com.tortafen.utility.device.DeviceChecker;

import app.util.AppSettings;
import app.util.FeatureGate;

import java.io.IOException;

public class SoundPlayer {
    public final int duckType = 2;
    public String TAG = "EngineSoundHelper";
    private boolean muted = false;
    /**
     * Stays -1 until play or playBytes loads the saved voice volume; preparePlayer and a regain of
     * focus both apply it to the player.
     */
    private float volume = -1.0f;
    /**
     * When true, preparePlayer requests focus before starting, and completion or an error give it
     * back.
     */
    public boolean useAudioFocus = false;
    /**
     * Lets focus changes pause and restore the current player; without it only a full loss of
     * focus has an effect.
     */
    public boolean resumeOnFocus = false;
    // focus gain passed with each focus request
    private int streamType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
    /**
     * Selects AudioAttributes instead of a legacy stream type for the player, and the
     * AudioFocusRequest path for focus on SDK 26 and higher.
     */
    private boolean useAudioAttributes = false;
    /**
     * Kept so the next applyLoudness or a completed playback can release it.
     */
    private LoudnessEnhancer loudnessEnhancer = null;
    private final AudioManager.OnAudioFocusChangeListener focusListener = i -> onFocusChange(i);
    /**
     * The single player in use; preparePlayer replaces it, and its monitor is what the playing
     * thread waits on.
     */
    private MediaPlayer mediaPlayer = null;
    private AudioManager audioManager = null;
    private SoundPool soundPool = null;
    private AudioCallBack callback = null;

    /**
     * wait gives up the player's lock, so stopPlayer and onPlaybackComplete can enter the same
     * monitor and notify it; a start that throws IllegalStateException returns at once without
     * waiting.
     */
    private void startAndWait(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            // blocks until playback completes or the player is stopped
            synchronized (mediaPlayer) {
                try {
                    mediaPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    mediaPlayer.wait();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean requestAudioFocus(Context context, boolean request) {
        return requestFocusInternal(context, request, this.streamType);
    }

    /**
     * Fetches the AudioManager lazily, then abandons or requests focus; the legacy request passes
     * the streamType field as the gain, while focusGain reaches only the AudioFocusRequest
     * builder. Returns true only when the call returned 1.
     */
    private boolean requestFocusInternal(Context context, boolean request, int focusGain) {
        if (this.audioManager == null) {
            this.audioManager = getAudioManager(context);
        }
        int abandonFocus = !request ? abandonFocus() : (!this.useAudioAttributes || Build.VERSION.SDK_INT < 26) ? this.audioManager.requestAudioFocus(this.focusListener, getStreamType(context), this.streamType) : this.audioManager.requestAudioFocus(new AudioFocusRequest.Builder(focusGain).setAudioAttributes(buildAudioAttributes(context, getStreamType(context))).setAcceptsDelayedFocusGain(true).setWillPauseWhenDucked(true).setOnAudioFocusChangeListener(this.focusListener).build());
        return abandonFocus == 1;
    }

    /**
     * A callback whose binder is null or no longer alive is never told that audio is off.
     */
    private void notifyCallback(AudioCallBack audioCallBack) {
        try {
            if (audioCallBack != null) {
                if (audioCallBack.asBinder() != null && audioCallBack.asBinder().isBinderAlive()) {
                    audioCallBack.setAudioEnabled(false);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * An IOException from setDataSource is only logged, so the player may come back without a
     * source; its prepare then throws, which preparePlayer catches.
     */
    private MediaPlayer createPlayer(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    private MediaPlayer createPlayerFromBytes(byte[] data) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        ByteArrayMediaDataSource byteArrayMediaDataSource = new ByteArrayMediaDataSource(data);
        try {
            mediaPlayer.setDataSource(byteArrayMediaDataSource);
            return mediaPlayer;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return mediaPlayer;
        }
    }

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService("audio");
    }

    private int getUsage(Context context) {
        return 12;
    }

    public static int getStreamVolume(Context context) {
        try {
            return getAudioManager(context).getStreamVolume(getStreamType(context));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The alarm stream when the chipset check asks for it, otherwise the music stream; volume
     * queries, the legacy player setup and legacy focus requests all follow this choice.
     */
    public static int getStreamType(Context context) {
        return DeviceChecker.INSTANCE.getChipsetChecker().useAlarmStream() ? AudioManager.STREAM_ALARM : AudioManager.STREAM_MUSIC;
    }

    public static int getMaxVolume(Activity activity) {
        try {
            return getAudioManager(activity).getStreamMaxVolume(getStreamType(activity));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Code -3 mutes and pauses the player and code 1 restores the saved volume and restarts it,
     * both only with resumeOnFocus and a current player; code -1 gives up focus and stops playback
     * whatever the flag, and other codes are ignored.
     */
    private void onFocusChange(int focusChange) {
        if (focusChange != -3) {
            if (focusChange != -1) {
                if (focusChange == 1 && this.resumeOnFocus && this.mediaPlayer != null) {
                    synchronized (this.mediaPlayer) {
                        MediaPlayer mediaPlayer = this.mediaPlayer;
                        float level = this.volume;
                        mediaPlayer.setVolume(level, level);
                        this.mediaPlayer.start();
                    }
                    return;
                }
                return;
            }
            abandonFocus();
            stopPlayer();
        } else if (this.resumeOnFocus && this.mediaPlayer != null) {
            synchronized (this.mediaPlayer) {
                this.mediaPlayer.setVolume(0.0f, 0.0f);
                this.mediaPlayer.pause();
            }
        }
    }

    /**
     * Returning true marks the error as handled, so the completion listener is not also called;
     * stopPlayer wakes the thread blocked in startAndWait.
     */
    private boolean onPlayerError(MediaPlayer mediaPlayer, int what, int extra) {
        if (this.useAudioFocus) {
            abandonFocus();
        }
        notifyCallback(this.callback);
        stopPlayer();
        return true;
    }

    private void log(String message) {
        Log.d("mylog", message);
    }

    /**
     * Counterpart of notifyCallback, sent just before playback starts under the same live-binder
     * check.
     */
    private void notifyStart(AudioCallBack audioCallBack) {
        if (audioCallBack != null) {
            if (audioCallBack.asBinder() != null && audioCallBack.asBinder().isBinderAlive()) {
                try {
                    audioCallBack.setAudioEnabled(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The target gain in millibels is round(log10(setting) × 2000): a setting of 1 gives 0, 2
     * gives 602 and 10 gives 2000. Any earlier enhancer is released before a new one is attached
     * to this audio session.
     */
    private void applyLoudness(Context context, int audioSessionId) {
        int gain = (int) Math.round(Math.log10((float) AppSettings.getGain(context)) * 2000.0d);
        LoudnessEnhancer loudnessEnhancer = this.loudnessEnhancer;
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
        }
        this.loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
        this.loudnessEnhancer.setTargetGain(gain);
        this.loudnessEnhancer.setEnabled(true);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * notify comes first, to wake the thread blocked in startAndWait; errors from stop or reset on
     * a player in the wrong state are only logged.
     */
    public void stopPlayer() {
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                synchronized (mediaPlayer) {
                    this.mediaPlayer.notify();
                    this.mediaPlayer.stop();
                    this.mediaPlayer.reset();
                }
            }
        } catch (IllegalMonitorStateException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gain 2 is used only by the AudioFocusRequest path; the legacy request still takes the
     * streamType field.
     */
    public void requestFocusWith(Context context, boolean request) {
        requestFocusInternal(context, request, 2);
    }

    /**
     * Returns 0 when no AudioManager has been fetched yet.
     */
    public int abandonFocus() {
        AudioManager audioManager = this.audioManager;
        if (audioManager != null) {
            return audioManager.abandonAudioFocus(this.focusListener);
        }
        return 0;
    }

    /**
     * The callback is stored for the completion and error listeners. A null path or one of two
     * characters or fewer is rejected before the mute check, and skipMute lets a sound play even
     * when muted.
     */
    public void play(Context context, String path, boolean skipMute, AudioCallBack audioCallBack) {
        this.callback = audioCallBack;
        if (!(path != null && path.length() > 2)) {
            notifyCallback(audioCallBack);
        } else if (!isMuted(context) || skipMute) {
            if (this.audioManager == null) {
                this.audioManager = getAudioManager(context);
            }
            this.volume = AppSettings.getCustomVoiceVolume(context);
            preparePlayer(context, createPlayer(path), audioCallBack);
        } else {
            notifyCallback(audioCallBack);
        }
    }

    public AudioAttributes getAudioAttributes(Context context) {
        return buildAudioAttributes(context, getStreamType(context));
    }

    /**
     * Only the usage from getUsage and a music content type are set, so the streamType argument
     * does not change the result.
     */
    public AudioAttributes buildAudioAttributes(Context context, int streamType) {
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setUsage(getUsage(context)).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        return builder.build();
    }

    /**
     * Muted when the toggle setting is off or setMuted(true) was called; either one is enough.
     */
    public boolean isMuted(Context context) {
        return !NaviPrefs.ToggleSettings.isToggleOn(context) || this.muted;
    }

    /**
     * Runs on the caller's thread and, when focus is granted, returns only after playback ends or
     * is stopped.
     */
    public void preparePlayer(final Context context, MediaPlayer mediaPlayer, AudioCallBack audioCallBack) {
        this.callback = audioCallBack;
        boolean focusEnabled = this.useAudioFocus;
        if (mediaPlayer == null) {
            return;
        }
        // A different earlier player is stopped, which wakes any thread waiting on it, and
        // released before the new one takes its place.
        if (this.mediaPlayer != null && this.mediaPlayer != mediaPlayer) {
            stopPlayer();
            releasePlayer();
        }
        this.mediaPlayer = mediaPlayer;
        try {
            if (!this.useAudioAttributes) {
                mediaPlayer.setAudioStreamType(getStreamType(context));
            } else {
                this.mediaPlayer.setAudioAttributes(getAudioAttributes(context));
            }
            MediaPlayer player = this.mediaPlayer;
            float level = this.volume;
            player.setVolume(level, level);
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer preparedPlayer) {
                }
            });
            // prepare is synchronous, so any setup failure lands in the catch below, which resets
            // and releases the player, clears the field and reports audio off.
            this.mediaPlayer.prepare();
            if (FeatureGate.INSTANCE.isExtendedFeature(context)) {
                applyLoudness(context, this.mediaPlayer.getAudioSessionId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            MediaPlayer failedPlayer = this.mediaPlayer;
            try {
                if (failedPlayer != null) {
                    failedPlayer.reset();
                    this.mediaPlayer.release();
                }
            } catch (IllegalStateException resetError) {
                resetError.printStackTrace();
            }
            this.mediaPlayer = null;
            notifyCallback(audioCallBack);
            return;
        }
        try {
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer completedPlayer) {
                    SoundPlayer.this.onPlaybackComplete(context, completedPlayer);
                }
            });
            this.mediaPlayer.setOnErrorListener((player, what, extra) -> onPlayerError(player, what, extra));
            boolean focusGranted = true;
            // Focus is requested only when useAudioFocus was set on entry and an AudioManager
            // exists; otherwise playback starts as if focus had been granted.
            if (focusEnabled && this.audioManager != null) {
                focusGranted = requestAudioFocus(context, true);
            }
            if (focusGranted) {
                notifyStart(audioCallBack);
                startAndWait(this.mediaPlayer);
                return;
            }
            // When focus is refused, the player stays prepared but unstarted, and the callback is
            // told audio is off.
            notifyCallback(audioCallBack);
        } catch (NullPointerException e) {
            e.printStackTrace();
            notifyCallback(audioCallBack);
        }
    }

    /**
     * Unlike play, the mute check comes before the length check; arrays of two bytes or fewer are
     * rejected.
     */
    public void playBytes(Context context, byte[] data, boolean skipMute, AudioCallBack audioCallBack) {
        this.callback = audioCallBack;
        if (isMuted(context) && !skipMute) {
            log("[isMute !isSkipMute]");
            notifyCallback(audioCallBack);
        } else if (!(data != null && data.length > 2)) {
            notifyCallback(audioCallBack);
            log("[!isSoundFilePathLenEnough]");
        } else {
            if (this.audioManager == null) {
                this.audioManager = getAudioManager(context);
            }
            this.volume = AppSettings.getCustomVoiceVolume(context);
            preparePlayer(context, createPlayerFromBytes(data), audioCallBack);
        }
    }

    public void releasePlayer() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    public void setUseAudioAttributes(boolean use) {
        this.useAudioAttributes = use;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * Gives back focus, reports audio off, releases the enhancer and notifies the player's monitor
     * so startAndWait returns; the player is reset but kept until preparePlayer installs a
     * different one and releases it.
     */
    public void onPlaybackComplete(Context context, MediaPlayer mediaPlayer) {
        if (this.useAudioFocus) {
            requestAudioFocus(context, false);
        }
        notifyCallback(this.callback);
        if (mediaPlayer == null) {
            return;
        }
        synchronized (mediaPlayer) {
            LoudnessEnhancer loudnessEnhancer = this.loudnessEnhancer;
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }
            try {
                mediaPlayer.notify();
                mediaPlayer.stop();
                mediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
