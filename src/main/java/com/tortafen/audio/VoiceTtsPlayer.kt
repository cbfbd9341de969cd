package com.tortafen.audio

import android.content.Context
import app.res.R
import app.selrofen.SelroFenState
import com.tortafen.model.tts.SndRecordedWaveType
import com.tortafen.model.vr.SelroFenResult
import com.tortafen.model.vr.player.TTSType

/**
 * The spoken prompts of the voice-command screens. Each call speaks one prompt through the
 * VrTtsPlayer (text first, then the recorded wave of that prompt) and the callback runs once the
 * prompt has been played, so a screen moves on only after its prompt.
 */
class VoiceTtsPlayer(private val player: VrTtsPlayer) {

    private fun play(
        type: TTSType,
        sentence: String,
        wave: SndRecordedWaveType?,
        callback: VrTtsPlayer.IPlayerCallback
    ) {
        player.setPlayerCallback(callback)
        player.speak(type, sentence, wave)
    }

    /** The introduction of the intro screen. */
    fun playGuide(context: Context, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.INTRO, context.getString(R.string.vr_prompt_intro), SndRecordedWaveType.INTRODUCTION, callback)

    /** Asks where to go; after a first try it asks again. */
    fun playSessionPrompt(context: Context, askAgain: Boolean, callback: VrTtsPlayer.IPlayerCallback) =
        if (askAgain) {
            play(TTSType.REPEAT_WHERE_TO_GO, context.getString(R.string.vr_prompt_where_to_go_again),
                SndRecordedWaveType.TRY_AGAIN_PLEASE, callback)
        } else {
            play(TTSType.WHERE_TO_GO, context.getString(R.string.vr_prompt_where_to_go),
                SndRecordedWaveType.WHERE_TO_GO, callback)
        }

    /** Reads the focused result of a list that has no further result after it. */
    fun playResultEnd(context: Context, header: String, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.HINT, context.getString(R.string.vr_prompt_result_end, header), SndRecordedWaveType.REPEAT_OR_GO, callback)

    /** Reads the focused result of a list with more results to come. */
    fun playResultNext(context: Context, header: String, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.HINT, context.getString(R.string.vr_prompt_result_next, header), SndRecordedWaveType.REPEAT_GO_OR_NEXT, callback)

    /** Says goodbye with one of the closing words. */
    fun playCancel(context: Context, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.CLOSE, SelroFenState.INSTANCE.getRandomCloseWord(context), SndRecordedWaveType.LEAVE, callback)

    /** Tells one of the jokes, picked at random. */
    fun playJoke(context: Context, callback: VrTtsPlayer.IPlayerCallback) {
        val jokes = context.resources.getStringArray(R.array.vr_jokes)
        play(TTSType.JOKE, jokes.random(), null, callback)
    }

    fun playExtend(context: Context, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.EXTEND, context.getString(R.string.vr_prompt_extend), SndRecordedWaveType.EXPEND_DESTINATION, callback)

    fun playAddWaypoint(context: Context, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.INSERT, context.getString(R.string.vr_prompt_add_waypoint), SndRecordedWaveType.SET_MIDDLE, callback)

    fun playReplace(context: Context, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.REPLACE, context.getString(R.string.vr_prompt_replace), SndRecordedWaveType.REPLACE_DESTINATION, callback)

    /** With no route yet: names the destination before the route is planned. */
    fun playEmpty(context: Context, title: String, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.READY_TO_GO, context.getString(R.string.vr_prompt_route_to, title), SndRecordedWaveType.ROUTE_PLANNING, callback)

    fun playHome(context: Context, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.NAVI_HOME, context.getString(R.string.vr_prompt_home), SndRecordedWaveType.HOME, callback)

    fun playOffice(context: Context, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.NAVI_OFFICE, context.getString(R.string.vr_prompt_office), SndRecordedWaveType.OFFICE, callback)

    /** Speaks a hint built by SelroFenBuilder: its sentence and its recorded wave. */
    fun playHint(hint: SelroFenResult, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.COMMON, hint.speakSentence, hint.sndRecordedWaveType, callback)

    fun playText(context: Context, message: String, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.COMMON, message, null, callback)

    /** A destination is set already: asks whether to extend it or make the new place a via point. */
    fun playDestOnly(context: Context, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.INSERT_OR_REPLACE_DEST, context.getString(R.string.vr_prompt_dest_only),
            SndRecordedWaveType.ASK_EXTEND_DEST_OR_SET_MIDDLE, callback)

    /** Destination and via point are set: asks whether to replace the destination. */
    fun playFull(context: Context, callback: VrTtsPlayer.IPlayerCallback) =
        play(TTSType.REPLACE_GOAL, context.getString(R.string.vr_prompt_full),
            SndRecordedWaveType.ASK_REPLACE_DESTINATION, callback)

    fun stopPlayback() = player.stop()

    fun release() = player.release()
}
