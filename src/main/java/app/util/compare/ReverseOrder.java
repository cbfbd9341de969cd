/*
 * A singleton comparator that swaps its arguments before calling compareTo, giving descending
 * order. Its reversed method returns NaturalOrder.INSTANCE.
 */
package app.util.compare;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

final class ReverseOrder implements Comparator {
    public int compare(Comparable a, Comparable b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        // For example, compare(1, 2) computes 2.compareTo(1), which is positive, so 2 sorts ahead
        // of 1.
        return b.compareTo(a);
    }

    @Override
    public final Comparator reversed() {
        return (Comparator)NaturalOrder.INSTANCE;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compare((Comparable) o1, (Comparable) o2);
    }

    public static final ReverseOrder INSTANCE = new ReverseOrder();

    private ReverseOrder() {
    }
}
