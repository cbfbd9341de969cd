package com.tortafen.engine.map

import androidx.annotation.Keep

/** The engine's road network side, as [com.tortafen.engine.map.impl.NetworkEngineImpl] offers it. */
@Keep
interface NetworkEngine
