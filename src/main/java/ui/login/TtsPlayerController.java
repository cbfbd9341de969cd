/*
 * Plays prompt sounds through an optional VrTtsPlayer; each call does nothing when the player is
 * null. Before each playback the current sound is stopped and the callback swapped for a no-op, so
 * only the newest request plays.
 */
package ui.login;

import com.tortafen.audio.VrTtsPlayer;
import com.tortafen.model.tts.NaviWavId;
import com.tortafen.model.vr.player.TTSType;
import com.tortafen.ui.settings.viewmodel.TtsPlayerDataSource;

public final class TtsPlayerController implements TtsPlayerDataSource {

    private final VrTtsPlayer player;

    public TtsPlayerController(VrTtsPlayer player) {
        this.player = player;
    }

    @Override
    public void playWav(NaviWavId naviWavId) {
        // A null id is ignored entirely, leaving any current playback running.
        if (naviWavId != null) {
            resetPlayer();

            VrTtsPlayer vrTtsPlayer = player;
            if (vrTtsPlayer != null) {
                vrTtsPlayer.playWave(naviWavId);
            }
        }
    }

    @Override
    public void release() {
        VrTtsPlayer vrTtsPlayer = player;
        if (vrTtsPlayer != null) {
            vrTtsPlayer.release();
        }
    }

    public void resetPlayer() {
        VrTtsPlayer vrTtsPlayer = player;
        if (vrTtsPlayer != null) {
            // The callback is replaced before stop(), so any completion that stop() reports
            // reaches the no-op callback rather than the previous listener.
            vrTtsPlayer.setPlayerCallback(new EmptyPlayerCallback());
        }
        VrTtsPlayer vrTtsPlayer2 = player;
        if (vrTtsPlayer2 != null) {
            vrTtsPlayer2.stop();
        }
    }

    // Inner class used as empty callback
    private static final class EmptyPlayerCallback implements VrTtsPlayer.IPlayerCallback {
        @Override
        public void onPlayCompleted(TTSType type, String id) {
            // Do nothing
        }
    }
}
