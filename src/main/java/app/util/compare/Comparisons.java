/*
 * Static entry points for comparison helpers. Each method forwards its arguments unchanged to
 * FloatComparisons or ComparatorSupport and returns that result.
 */
package app.util.compare;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

public abstract class Comparisons extends ComparisonsBase {
    /**
     * With no extra arguments, the result is a itself.
     */
    public static float maxOf(float a, float... b) {
        return FloatComparisons.maxOfFloats(a, b);
    }

    public static float minOf(float a, float... b) {
        return FloatComparisons.minOfFloats(a, b);
    }

    public static Comparator naturalOrder() {
        return ComparatorSupport.naturalOrderComparator();
    }

    public static int compareValues(Comparable obj1, Comparable obj2) {
        return ComparatorSupport.compareComparables(obj1, obj2);
    }

    public static Comparator comparatorOf(Function1... selectors) {
        return ComparatorSupport.createComparator(selectors);
    }
}
