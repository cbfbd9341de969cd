/*
 * Holds one public static int identifier on an abstract class.
 */
package app.res;

public abstract class ExtraResourceIds {
    /**
     * Not final, so any code can reassign it at runtime.
     */
    public static int res7f0b000e = 2131427342;
}
