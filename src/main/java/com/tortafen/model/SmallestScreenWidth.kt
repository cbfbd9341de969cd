/*
 * Holds a smallest screen width value with a key defaulting to "smallestScreenWidth".
 */
package com.tortafen.model

data class SmallestScreenWidth(val value:String,val key : String = "smallestScreenWidth")
