package helper

import com.tortafen.service.EngineService

/**
 * What follows when a voice command stops the guidance: the engine service's sound and speech
 * stop, so no prompt of the ended route is left playing.
 */
object NaviHelperImpl {
    fun onNaviStopped(engineService: EngineService) {
        engineService.resetAudioState()
    }
}
