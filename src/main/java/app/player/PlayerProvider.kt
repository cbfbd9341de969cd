package app.player

import android.content.Context
import com.tortafen.MyApplication
import com.tortafen.audio.VoiceTtsPlayer
import com.tortafen.audio.VrTtsPlayer
import com.tortafen.dagger.AppHiltModule

/**
 * Builds the prompt player of a voice-command screen over the running engine's TTS. Each screen
 * gets its own player and releases it when it goes.
 */
object PlayerProvider {

    /**
     * Null while the engine service is not bound or its engine is not up: then nothing is spoken.
     * Must be called on a thread with a looper (the screen's main thread), where the completion
     * callbacks arrive.
     */
    @JvmStatic
    fun getPlayer(context: Context): VoiceTtsPlayer? {
        val engine = (context.applicationContext as? MyApplication)?.getEngineService()?.engine ?: return null
        val player = VrTtsPlayer(AppHiltModule.TtsBufferProvider(engine.ttsSoundEngine))
        player.initEngine(context)
        return VoiceTtsPlayer(player)
    }
}
