/*
 * Marker interface for voice preference settings; it declares no members.
 */
package com.tortafen.core.data.repository.setting.voice

interface PrefSettingVoiceRepository {
}
