/*
 * Folds the first float with every value in the varargs array using Math.max or Math.min. An empty
 * array returns the first value as is.
 */
package app.util.compare;

import kotlin.jvm.internal.Intrinsics;

abstract class FloatComparisons extends ComparatorSupport {
    public static float maxOfFloats(float value, float... other) {
        Intrinsics.checkNotNullParameter(other, "other");
        float maxValue = value;
        float[] values = other;
        int count = other.length;

        // Math.max makes any NaN in the input produce NaN. For example, maxOfFloats(1f, 3f, 2f)
        // steps 1 to 3 to 3.
        for(int i = 0; i < count; ++i) {
            float e = values[i];
            maxValue = Math.max(maxValue, e);
        }

        return maxValue;
    }

    public static float minOfFloats(float value, float... other) {
        Intrinsics.checkNotNullParameter(other, "other");
        float minValue = value;
        float[] values = other;
        int count = other.length;

        // Math.min treats -0.0f as smaller than 0.0f, so minOfFloats(0f, -0f) returns -0f.
        for(int i = 0; i < count; ++i) {
            float e = values[i];
            minValue = Math.min(minValue, e);
        }

        return minValue;
    }

}
