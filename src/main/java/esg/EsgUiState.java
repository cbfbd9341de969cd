/*
 * Immutable bundle of six values for display: two flags for user and device type, plus time,
 * distance, carbon emissions and unit as ready-to-show strings. It has no logic beyond equals,
 * hashCode and toString over all six fields, so two states holding the same flags and text compare
 * equal.
 */
package esg;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class EsgUiState {
    private final boolean isBusinessUser;
    private final boolean isPhoneDevice;
    @NotNull
    private final String time;
    @NotNull
    private final String distance;
    @NotNull
    private final String carbonEmissions;
    @NotNull
    private final String unit;

    /**
     * All four strings must be non-null; they are checked before any field is assigned, while the
     * booleans need no check.
     */
    public EsgUiState(boolean isBusinessUser, boolean isPhoneDevice, @NotNull String time, @NotNull String distance, @NotNull String carbonEmissions, @NotNull String unit) {
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(distance, "distance");
        Intrinsics.checkNotNullParameter(carbonEmissions, "carbonEmissions");
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.isBusinessUser = isBusinessUser;
        this.isPhoneDevice = isPhoneDevice;
        this.time = time;
        this.distance = distance;
        this.carbonEmissions = carbonEmissions;
        this.unit = unit;
    }

    @NotNull
    public final String getCarbonEmissions() {
        return this.carbonEmissions;
    }

    @NotNull
    public final String getDistance() {
        return this.distance;
    }

    @NotNull
    public final String getTime() {
        return this.time;
    }

    @NotNull
    public final String getUnit() {
        return this.unit;
    }

    public final boolean isBusinessUser() {
        return this.isBusinessUser;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EsgUiState)) {
            return false;
        }
        EsgUiState esgUiState = (EsgUiState) obj;
        // Compares the two flags first and then the four strings, stopping at the first
        // difference.
        if (this.isBusinessUser != esgUiState.isBusinessUser || this.isPhoneDevice != esgUiState.isPhoneDevice || !Intrinsics.areEqual(this.time, esgUiState.time) || !Intrinsics.areEqual(this.distance, esgUiState.distance) || !Intrinsics.areEqual(this.carbonEmissions, esgUiState.carbonEmissions) || !Intrinsics.areEqual(this.unit, esgUiState.unit)) {
            return false;
        }
        return true;
    }

    public final boolean isPhoneDevice() {
        return this.isPhoneDevice;
    }

    public int hashCode() {
        // Booleans hash as 1 or 0. Example: with isBusinessUser true and isPhoneDevice false, the
        // first step gives 1*31+0 = 31. That sum is multiplied by 31 before each string hash is
        // added.
        int businessUserHash = this.isBusinessUser ? 1 : 0;
        return (((((((((businessUserHash * 31) + (this.isPhoneDevice ? 1 : 0)) * 31) + this.time.hashCode()) * 31) + this.distance.hashCode()) * 31) + this.carbonEmissions.hashCode()) * 31) + this.unit.hashCode();
    }

    @NotNull
    public String toString() {
        // Prints every field, both flags included.
        return "EsgUiState(isBusinessUser=" + this.isBusinessUser + ", isPhoneDevice=" + this.isPhoneDevice + ", time=" + this.time + ", distance=" + this.distance + ", carbonEmissions=" + this.carbonEmissions + ", unit=" + this.unit + ")";
    }
}
