package app.util.log;

/**
 * Logging hooks; every method here is a no-op.
 */
public abstract class Logger {

    /**
     * All hooks have empty bodies, so a call only evaluates its arguments.
     */
    public static void logTrace(String message) {
    }

    public static void logDebug(String message, Object p1) {
    }

    public static void logFormat(String message, Object p1, Object p2, Object p3) {
    }

    public static void logEmpty() {
    }
}
