/*
 * Holds two nullable values in final fields and compares them element by element through
 * EqualityUtils.isEqual.
 */
package pool2;

public class Pair {
  public final Object first;
  public final Object second;

  public Pair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  public static Pair of(Object a, Object b) {
    return new Pair(a, b);
  }

  /** Two pairs are equal when both of their elements are equal. */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Pair)) {
      return false;
    }
    Pair p = (Pair) o;
    return EqualityUtils.isEqual(p.first, first) && EqualityUtils.isEqual(p.second, second);
  }

  @Override
  public int hashCode() {
    // XOR of the element hashes, with null counted as 0, so Pair.of(a, b) and Pair.of(b, a) share
    // a hash. A pair of two equal elements always hashes to 0.
    return (first == null ? 0 : first.hashCode()) ^
            (second == null ? 0 : second.hashCode());
  }

  @Override
  public String toString() {
    return "Pair{" + first + " " + second + "}";
  }
}
