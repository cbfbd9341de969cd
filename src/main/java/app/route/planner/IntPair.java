/*
 * Stores an immutable minimum and maximum; only the maximum can be read from outside.
 */
package app.route.planner;

public final class IntPair {

   private final int minValue;

   private final int maxValue;

   public IntPair(int minValue, int maxValue) {
      this.minValue = minValue;
      this.maxValue = maxValue;
   }

   public final int getMaxValue() {
      return this.maxValue;
   }
}
