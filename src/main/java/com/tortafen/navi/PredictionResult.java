/*
 * Immutable pair of a success flag and an API index, compared by value.
 */
package com.tortafen.navi;

public final class PredictionResult {
    private final boolean success;
    private final int apiIndex;

    public PredictionResult(boolean success, int apiIndex) {
        this.success = success;
        this.apiIndex = apiIndex;
    }

    public final int getApiIndex() {
        // An index of -1 is reported as 0, but equals, hashCode and toString use the stored -1.
        // Results holding -1 and 0 therefore report the same index yet are unequal.
        return this.apiIndex == -1 ? 0 : this.apiIndex;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PredictionResult)) return false;
        var that = (PredictionResult) other;
        if (this.success != that.success) return false;
        return this.apiIndex == that.apiIndex;
    }

    @Override
    public int hashCode() {
        int result = this.success ? 1 : 0;
        // Example: success true with index 2 hashes to 1 * 31 + 2 = 33.
        result = result * 31 + this.apiIndex;
        return result;
    }

    @Override
    public String toString() {
        return "PredictionResult(success=" + this.success + ", apiIndex=" + this.apiIndex + ")";
    }
}
