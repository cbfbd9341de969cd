/*
 * Defines how VR settings are read, stored and reset: on/off state, speech speed, voice volume and
 * the voice list. Each call takes a Context supplied by the caller.
 */
package com.tortafen.service.helper

import android.content.Context

/**
 * VR 設定接口
 */
interface VrSettingsRepository {
    fun isVrOn(context: Context): Boolean

    fun setSpeed(context: Context, mode: Int)

    fun getVolume(context: Context): Int

    fun setVoiceVolume(context: Context, position: Int)

    fun isEnabled(context: Context): Boolean

    /**
     * 儲存語音列表
     */
    fun saveVoiceList(context: Context, list: List<Any>)

    fun getSpeed(context: Context): Int

    /**
     * 重置設定
     */
    fun resetSettings(context: Context)
}
