package app.util;

import android.content.Context;

/**
 * Device-dependent choices of the map screens.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** The map runs immersive (system bars hidden) on the devices that support premium. */
    public static boolean isImmersiveEnabled(Context context) {
        return FeatureGate.INSTANCE.isPremiumSupported(context);
    }
}
