/*
 * Plays the sound file at a path from MapPathManager through one SoundPlayer on a new thread for
 * each call. Two flags record warnings marked for later, and each replay method plays the sound
 * once and clears its flag only when the toggle setting is on.
 */
package media.audio;

import android.content.Context;
import android.os.IBinder;

import com.tortafen.navi.NaviPrefs;
import com.tortafen.service.AudioCallBack;

import app.util.MapPathManager;

public class WarnSoundPlayer {
    SoundPlayer player = new SoundPlayer();
    boolean pendingAltPlay;
    boolean pendingPlay;
    String warnSoundPath;

    public void playWarnSound(final Context context) {
        // The path is fetched once and cached; a null result leaves it unset, so nothing plays and
        // the next call tries again.
        if (this.warnSoundPath == null) {
            this.warnSoundPath = MapPathManager.getSpeedOverSoundPath(context);
        }
        if (this.warnSoundPath != null) {
            // play blocks until the sound finishes or is stopped, so it runs on its own thread
            // named PlayWarnSound.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Focus use is re-read from the mode setting on each play, and skipMute true
                    // lets the sound play even when muted.
                    WarnSoundPlayer.this.player.useAudioFocus = NaviPrefs.ModeSettings.isModeOn(context);
                    WarnSoundPlayer warnSoundPlayer = WarnSoundPlayer.this;
                    // This callback's binder is null, so SoundPlayer never calls setAudioEnabled
                    // on it.
                    warnSoundPlayer.player.play(context, warnSoundPlayer.warnSoundPath, true, new AudioCallBack() {
                        @Override
                        public void setAudioEnabled(boolean enabled) {
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                    });
                }
            }, "PlayWarnSound").start();
        }
    }

    public void replayPendingWarn(Context context) {
        // The flag is cleared only when the toggle is on; while it is off the warning stays marked
        // for a later call.
        if (this.pendingPlay) {
            if (NaviPrefs.ToggleSettings.isToggleOn(context)) {
                this.pendingPlay = false;
                playWarnSound(context);
                return;
            }
            return;
        }
    }

    public void replayPendingAlt(Context context) {
        if (this.pendingAltPlay) {
            if (NaviPrefs.ToggleSettings.isToggleOn(context)) {
                this.pendingAltPlay = false;
                playWarnSound(context);
                return;
            }
            return;
        }
    }

    public void markPending() {
        this.pendingPlay = true;
    }

    public void markAltPending() {
        this.pendingAltPlay = true;
    }
}
