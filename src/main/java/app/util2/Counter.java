/*
 * Mutable int counter that starts at a given value, increases by one per call, and prints as
 * decimal text.
 */
package app.util2;

public final class Counter {
    private int count;

    public Counter(int count) {
        this.count = count;
    }

    public final void increment() {
        this.count++;
    }

    @Override
    public String toString() {
        return String.valueOf(this.count);
    }
}
