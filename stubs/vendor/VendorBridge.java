// Stand-in for the vendor head unit's bridge service (the link a vendor car unit offers to
// navigation apps), a device that can't be had here. It only keeps whether it was started.
package vendor;

public final class VendorBridge {
    private static boolean started;

    private VendorBridge() {}

    public static void start() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
