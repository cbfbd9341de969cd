/*
 * Integer setting read and written through a Context, plus enabled and reset calls.
 */
package com.tortafen.core.repo

import android.content.Context

interface SettingDataSource {

    fun getSettingValue(context:Context):Int

    fun setSetting(context:Context,value: Int,newState:Boolean)

    fun isEnabled():Boolean

    fun reset()
}
