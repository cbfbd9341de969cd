/*
 * Thin façade that passes play requests for a NaviWavId, and release calls, unchanged to the
 * TtsPlayerDataSource it was given.
 */
package tts.settings;

import com.tortafen.model.tts.NaviWavId;
import com.tortafen.ui.settings.viewmodel.TtsPlayerDataSource;

public final class TtsPlayer {
  private final TtsPlayerDataSource playerDataSource;

  public TtsPlayer(TtsPlayerDataSource playerDataSource) {
    this.playerDataSource = playerDataSource;
  }

  public final void play(NaviWavId id) {
    this.playerDataSource.playWav(id);
  }

  public final void release() {
    this.playerDataSource.release();
  }
}
