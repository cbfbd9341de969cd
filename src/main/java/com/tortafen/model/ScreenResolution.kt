/*
 * Holds a screen resolution value with a key that defaults to "screenResolution".
 */
package com.tortafen.model

data class ScreenResolution(val value:String,val key : String = "screenResolution")
