/*
 * Mutable holder pairing an optional EngineUpdatePreSecond with an integer id that starts at zero.
 */
package com.tortafen.model

import com.tortafen.service.EngineUpdatePreSecond

class EngineUpdate {

    var engineUpdatePreSecond: EngineUpdatePreSecond? = null

    var id = 0
}
