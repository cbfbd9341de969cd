package com.tortafen.engine.map

import androidx.annotation.Keep

/** The engine's map drawing side, as [MapEngine] offers it. */
@Keep
interface IMapEngine
