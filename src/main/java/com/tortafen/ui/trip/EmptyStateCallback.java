package com.tortafen.ui.trip;

/**
 * Told by TripPlanAdapter whether its plan list has become empty, so the host can switch between
 * the empty view and the list.
 */
abstract class EmptyStateCallback {
    abstract void onEmptyStateChanged(boolean isEmpty);
}
