package app.engine

import com.tortafen.engine.Engine

/**
 * The navigation engine of the running engine service, handed to the map screen's helpers; null
 * while no engine runs.
 */
class EngineHolder(val engine: Engine?)
