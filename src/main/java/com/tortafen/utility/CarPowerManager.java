/*
 * Estimates a range by converting distanceKm to thousandths and scaling it by a factor that
 * depends on speed.
 */
package com.tortafen.utility;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class CarPowerManager {
    @NotNull
    public static final CarPowerCompanion Companion = new CarPowerCompanion(null);

    private float speed;

    private float distanceKm;

    public final int estimateRange() {
        float factor;

        // Speeds strictly above 20 use a factor of 0.8 and all others use 0.5. The int cast
        // truncates the result, so distanceKm 2.5 gives 2500 × 0.8 = 2000 in the fast case and
        // 1250 otherwise.
        if (speed> 20) {
            factor= 0.8f;
            return (int) (distanceKm * 1000 * factor);
        } else {
            factor= 0.5f;
            return (int) (distanceKm * 1000 * factor);
        }

    }

    public static final class CarPowerCompanion {
        private CarPowerCompanion() {
        }

        public /* synthetic */ CarPowerCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface OnComplete {
    }
}
