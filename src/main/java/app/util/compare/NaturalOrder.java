/*
 * A singleton comparator that orders Comparables by their own compareTo. Its reversed method
 * returns the ReverseOrder singleton, whose reversed method returns this one again.
 */
package app.util.compare;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

final class NaturalOrder implements Comparator {
    public int compare(Comparable a, Comparable b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return a.compareTo(b);
    }

    @Override
    public final Comparator reversed() {
        return (Comparator)ReverseOrder.INSTANCE;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compare((Comparable) o1, (Comparable) o2);
    }

    public static final NaturalOrder INSTANCE = new NaturalOrder();

    private NaturalOrder() {
    }
}
