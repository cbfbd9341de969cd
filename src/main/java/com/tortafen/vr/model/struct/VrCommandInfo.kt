/*
 * Decodes a versioned pool of actions and commands from JSON and maps recognized text to a
 * VoiceCommand. In each check, the first entry in list order with a matching sentence wins, and
 * its action value is passed to VoiceCommand.fromValue. Null means nothing matched, and decode
 * likewise returns null on malformed JSON.
 */
package com.tortafen.vr.model.struct

import androidx.annotation.Keep
import app.voice.command.VoiceCommand
import kotlinx.serialization.SerialName
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class VrCommandInfo(
    val version: Int,
    @SerialName("action_pool")
    val actionList: List<ActionInfo>,
    @SerialName("command_pool")
    val commandList: List<CommandInfo>,
) {
    fun checkAction(data: String): Pair<ActionInfo, VoiceCommand>? {
        val tmp = this.actionList.firstOrNull { info ->
            info.sentences.find {
                // This is a prefix match, unlike checkCommand's exact equality: "open door now"
                // matches the sentence "open door".
                data.startsWith(it)
            } != null
        }
        return tmp?.let { Pair(it, VoiceCommand.fromValue(it.action)) }
    }

    fun checkCommand(data: String): Pair<CommandInfo, VoiceCommand>? {
        val tmp = this.commandList.firstOrNull { info ->
            info.sentences.find {
                data == it
            } != null
        }
        return tmp?.let { Pair(it, VoiceCommand.fromValue(it.action)) }
    }

    companion object {
        private val json = Json(builderAction = VrCommandInfoJsonSettings)

        fun decode(jsonStr: String): VrCommandInfo? {
            var result: VrCommandInfo? = null
            try {
                result = json.decodeFromString(serializer(), jsonStr)
            } catch (e: SerializationException) {
            }
            return result
        }
    }
}
