/*
 * Answers feature-gating questions by combining DeviceChecker model and version checks with
 * chipset flags from its getChipsetChecker(). It also keeps one process-wide flag, set by a
 * matching activation number. Each check queries DeviceChecker again on every call, and nothing
 * else is cached. Some helpers are static, and the rest are instance methods reached through
 * INSTANCE. Several instance methods return a fixed value whatever the device.
 */
package app.util;

import android.content.Context;

import com.tortafen.utility.device.DeviceChecker;

import kotlin.jvm.internal.Intrinsics;

/**
 * Feature-gating & device-check logic
 */
public final class FeatureGate {

    /* ----------------------------------------------------------------
     * Companion style defaults
     * ---------------------------------------------------------------- */
    public static final int DEFAULT_LIMIT = 8;

    /* ----------------------------------------------------------------
     * Internal state
     * ---------------------------------------------------------------- */
    private static boolean premiumUnlocked = false;

    /* ----------------------------------------------------------------
     * Public companion-style helpers
     * ---------------------------------------------------------------- */
    /**
     * 判斷機器是否允許開啟導航功能
     */
    public static boolean isNavigationAllowed(Context context) {
        // True when either check passes; with ||, isVersion490 is not queried once isMotorModel is
        // true.
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isMotorModel(context)
                || DeviceChecker.INSTANCE.isVersion490(context);
    }

    /**
     * Whether the map's own language module reads the spoken text. No such module ships with
     * this build, so the voice parser rewrites sentences through its replace table.
     */
    public static boolean isLoadingMapNlpModule(Context context) {
        return false;
    }

    /**
     * Exact, case-sensitive comparison. A match sets premiumUnlocked for the rest of the process;
     * a mismatch returns false and leaves an earlier unlock in place.
     */
    public static boolean checkActivationNumber(String inputNumber) {
        Intrinsics.checkNotNullParameter(inputNumber, "inputNumber");
        if (Intrinsics.areEqual(inputNumber, "YOUR_ACTIVATION_NUMBER")) {
            premiumUnlocked = true;
            return true;
        }
        return false;
    }

    /* ----------------------------------------------------------------
     * Singleton instance accessor
     * ---------------------------------------------------------------- */
    public static final FeatureGate INSTANCE = new FeatureGate();

    private FeatureGate() {}

    /* ----------------------------------------------------------------
     * Device capability checks
     * ---------------------------------------------------------------- */
    public boolean isRestrictedDevice(Context context) {
        // Only the last character of the minor version matters, e.g. "3.15" ends in "5" and is not
        // restricted. An empty version string makes substring(-1, 0) throw
        // StringIndexOutOfBoundsException.
        Intrinsics.checkNotNullParameter(context, "context");
        String minorVersion = DeviceChecker.INSTANCE.getVersionMinor(context);
        String lastDigit = minorVersion.substring(
                minorVersion.length() - 1, minorVersion.length());
        if (Intrinsics.areEqual(lastDigit, "5")) {
            // last digit is 5 → not restricted
            return false;
        }
        // Otherwise restricted unless the device passes isMotorModel or isA6Version660.
        return !DeviceChecker.isMotorModel(context)
                && !DeviceChecker.isA6Version660(context);
    }

    /**
     * Same result as isTabletOnly and isTabletLayout.
     */
    public boolean isTabletRestricted(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isA6Version660(context);
    }

    public boolean isUpgradeRequired(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.INSTANCE.isVersion870(context)
                || DeviceChecker.INSTANCE.isVersion910(context);
    }

    /**
     * Same result as isNotStandardHardware, isNotHandset, isNotCarrierDevice and
     * isNotSpecialDevice.
     */
    public boolean isNotSmartDevice(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return !DeviceChecker.isMotorModel(context);
    }

    public boolean isProFeatureLocked(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // isVersion700 alone locks the feature; otherwise both isA6Version660 and the chipset pro
        // flag are needed.
        if (DeviceChecker.INSTANCE.isVersion700(context)) {
            return true;
        }
        return DeviceChecker.isA6Version660(context)
                && DeviceChecker.INSTANCE.getChipsetChecker().isProEnabled();
    }

    public boolean isSpecialUnlocked() {
        return premiumUnlocked;
    }

    /**
     * Returns false in every case.
     */
    public boolean tryLockDevice(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!DeviceChecker.isMotorModel(context)) {
            DeviceChecker.INSTANCE.isVersion910(context);
        }
        return false;
    }

    public boolean isDisabledFeature(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return false;
    }

    /**
     * Both conditions are required: isVersion700 and the chipset premium flag.
     */
    public boolean isPremiumSupported(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.INSTANCE.isVersion700(context)
                && DeviceChecker.INSTANCE.getChipsetChecker().isPremiumEnabled();
    }

    /**
     * True if any branch holds. The chipset pro flag is tested first, so device checks are skipped
     * when it is set. Each version-specific chipset flag is read only on its matching version.
     */
    public boolean isPremiumFeatureEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.INSTANCE.getChipsetChecker().isProEnabled()
                || DeviceChecker.INSTANCE.isVersion700(context)
                || DeviceChecker.isMotorModel(context)
                || (DeviceChecker.INSTANCE.isVersion560(context)
                    && DeviceChecker.INSTANCE.getChipsetChecker().isVersion560Enabled())
                || (DeviceChecker.INSTANCE.isVersion760(context)
                    && DeviceChecker.INSTANCE.getChipsetChecker().isVersion760Enabled());
    }

    public boolean isTrialAllowed(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.INSTANCE.isVersion700(context)
                || DeviceChecker.INSTANCE.isVersion430(context);
    }

    public boolean isTabletOnly(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isA6Version660(context);
    }

    public boolean isDemoMode() {
        return false;
    }

    /**
     * isMotorModel or isVersion910 means not limited. Otherwise a device failing isVersion490 is
     * limited without calling isRestrictedDevice. A version-490 device is limited only if
     * isRestrictedDevice is true, e.g. its minor version not ending in "5".
     */
    public boolean isLimitedMode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (DeviceChecker.isMotorModel(context)
                || DeviceChecker.INSTANCE.isVersion910(context)) {
            return false;
        }
        return !DeviceChecker.INSTANCE.isVersion490(context)
                || isRestrictedDevice(context);
    }

    /**
     * Same result as isBasicDevice and isStandardDevice.
     */
    public boolean isStandardPhone(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isMotorModel(context);
    }

    public boolean isTabletLayout(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isA6Version660(context);
    }

    /**
     * The chipset extended flag counts only together with isA6Version660; isVersion430 or
     * isVersion770 enable the feature on their own.
     */
    public boolean isExtendedFeature(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return (DeviceChecker.INSTANCE.getChipsetChecker().isExtendedEnabled()
                    && DeviceChecker.isA6Version660(context))
                || DeviceChecker.INSTANCE.isVersion430(context)
                || DeviceChecker.INSTANCE.isVersion770(context);
    }

    public boolean isNotStandardHardware(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return !DeviceChecker.isMotorModel(context);
    }

    public boolean isNotHandset(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return !DeviceChecker.isMotorModel(context);
    }

    /**
     * Exactly the complement of isTabletOrStandard and isPhoneOrTablet, which both return the same
     * set of devices.
     */
    public boolean isOtherDevice(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return !DeviceChecker.isA6Version660(context)
                && !DeviceChecker.isMotorModel(context);
    }

    public boolean isTabletOrStandard(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isA6Version660(context)
                || DeviceChecker.isMotorModel(context);
    }

    public boolean isAlwaysEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return true;
    }

    public boolean isNotLocked(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return !DeviceChecker.INSTANCE.isVersion910(context);
    }

    public boolean isUnlockedDevice(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.INSTANCE.isVersion700(context);
    }

    public boolean isNotTablet(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return !DeviceChecker.isA6Version660(context);
    }

    public boolean isPhoneOrTablet(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isMotorModel(context)
                || DeviceChecker.isA6Version660(context);
    }

    /**
     * Supported devices are those that pass isVersion700 or isVersion490.
     */
    public boolean isSupportedDevice(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.INSTANCE.isVersion700(context)
                || DeviceChecker.INSTANCE.isVersion490(context);
    }

    public boolean isBasicDevice(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isMotorModel(context);
    }

    public boolean isUnsupported() { return false; }

    public boolean isLegacyMode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return false;
    }

    /**
     * Uses isA6Series, not the isA6Version660 check used by the tablet helpers.
     */
    public boolean isGeneralDevice(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isA6Series(context);
    }

    public boolean isNotCarrierDevice(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return !DeviceChecker.isMotorModel(context);
    }

    public boolean isNotSpecialDevice(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return !DeviceChecker.isMotorModel(context);
    }

    public boolean isStandardDevice(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isMotorModel(context);
    }

    /** Navigation state goes out as the standard head-unit broadcast on car devices only. */
    public boolean isBroadcastEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isCarDevice(context);
    }

    /**
     * The message service (reserved navigation) connects with the connect string of the A6 or OEM
     * hardware, so only those devices use it.
     */
    public boolean isMessagingEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isA6Device(context) || DeviceChecker.isOemDevice(context);
    }

    /** The saved account logs in again at start on A6 devices. */
    public boolean isAutoLoginEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceChecker.isA6Device(context);
    }

}
