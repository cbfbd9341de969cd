package app.navi.ui;

/**
 * Abstract only to keep it from being instantiated; it holds one static method.
 */
public abstract class EmptyHelper {
    public static void noop() {
        // This method intentionally does nothing.
    }
}
