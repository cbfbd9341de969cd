package com.tortafen

/**
 * Marker interface with no members; types opt in by implementing it.
 */
interface TripArriveCollectorInit
