/*
 * Declares an IOException subclass carrying only a message, so IOException handlers also catch it.
 */
package com.tortafen.navi.jni

import java.io.IOException

class EngineNotInitException(message: String) : IOException(message)
