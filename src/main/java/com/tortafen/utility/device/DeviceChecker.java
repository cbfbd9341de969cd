/*
 * Answers yes-or-no questions about the app build and the hardware, from three inputs read afresh
 * on every call: the package name, the version name from DeviceInfo2, and Build.MODEL. The package
 * checks mark the product builds. The version checks test the second dot-separated field of the
 * version name against ten-wide ranges. The nested ChipsetChecker matches case-sensitive
 * substrings of Build.MODEL through modelContains. Most public methods are aliases or combinations
 * of a few base tests, so changing one base test, such as isNaviKinga6 or isKnownChipset, changes
 * every method built on it. Nothing is cached.
 */
package com.tortafen.utility.device;

import android.content.Context;
import android.os.Build;

import app.text.DeviceInfo2;
import app.util.DebugLog;

import kotlin.text.StringsKt;

public final class DeviceChecker {

    /**
     * Static initializers run in textual order, so INSTANCE is set before chipsetChecker exists.
     * Every ChipsetChecker test hands INSTANCE to modelContains.
     */
    public static final DeviceChecker INSTANCE = new DeviceChecker();

    private static final boolean isDebugBuild = DebugLog.isEnabled();

    /**
     * Shared by all callers, including getProfile, getChipsetChecker and DeviceModel. It holds no
     * fields, so every answer rereads Build.MODEL.
     */
    public static final ChipsetChecker chipsetChecker = new ChipsetChecker();

    private DeviceChecker() {
    }

    private boolean modelNameContains(String name) {
        String modelName = Build.MODEL;

        // ignoreCase is false, so the match is case-sensitive. For example, a model "FF_866X-A"
        // matches "FF_866X", but "ff_866x-a" does not.
        return StringsKt.contains(modelName, name, false);
    }

    /**
     * For example, version name "3.325.0" gives the field 325, and range 320 accepts 320 through
     * 329, so the result is true. "3.330" fails that range, and so do "3.331" and "3.319".
     */
    private static boolean isVersionInRange(android.content.Context context, int range) {
        try {
            String currentVer = DeviceInfo2.AppVersionInfo.getVersionName(context);
            String[] versionInfo = currentVer.split("\\.");
            // A name without a second field, or with a non-numeric one, throws here. The catch
            // turns that into false.
            int currentVersion = Integer.parseInt(versionInfo[1]);

            return currentVersion >= range && currentVersion < range + 10;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    //<editor-fold desc="Package">
    public static final boolean modelContains(DeviceChecker deviceChecker, String name) {
        // A static bridge that takes the instance, so the nested ChipsetChecker can reach the
        // private modelNameContains.
        return deviceChecker.modelNameContains(name);
    }

    public static final boolean isA5i3dPlus(android.content.Context context) {
        String packageName = context.getPackageName();
        // A substring test, so longer package names that contain this one, such as a ".debug"
        // variant, also match.
        return StringsKt.contains(packageName, "com.tortafen.a5i_3d.plus", false);
    }

    public static final boolean isNaviKinga6(android.content.Context context) {
        String packageName = context.getPackageName();
        // The motor package counts as an A6 build too, so every check built on isNaviKinga6 is
        // also true for it.
        return StringsKt.contains(packageName, "com.tortafen.navikinga6", false) || isLuxgenMotor(context);
    }

    public static final boolean isDisabled() {
        // A constant false, so the !isDisabled() term in isSupportedDevice never excludes a
        // device.
        return false;
    }

    public static final boolean isLuxgenMotor(android.content.Context context) {
        String packageName = context.getPackageName();
        return StringsKt.contains(packageName, "com.tortafen.luxgen.motor", false);
    }

    public static final boolean isNaviKinga6Version660(android.content.Context context) {
        String versionName = DeviceInfo2.AppVersionInfo.getVersionName(context);
        String[] versionInfo = versionName.split("\\.");
        // This method has no try block, unlike isVersionInRange. A version name without a numeric
        // second field throws out to the caller.
        int minor = Integer.parseInt(versionInfo[1]);
        String packageName = context.getPackageName();
        // The field must equal 660 exactly. For example, "6.660.1" gives true, and "6.661" gives
        // false.
        return StringsKt.contains(packageName, "com.tortafen.navikinga6", false) && minor == 660;
    }
    //</editor-fold>

    //<editor-fold desc="Device kind">
    // The device kinds follow from the package (the A6 and Luxgen builds) and from the car
    // head units' chipsets; a phone or tablet is none of them.

    public static boolean isA6Device(android.content.Context context) {
        // isA6Device, isA6Series, isLoginRequiredDevice and shouldVerifyBinding all return
        // isNaviKinga6, so they read only the package name.
        return isNaviKinga6(context);
    }

    public static boolean isA6Series(android.content.Context context) {
        return isNaviKinga6(context);
    }

    public static boolean isA6Hardware(android.content.Context context) {
        // Needs both the A6 or motor package and an FF_866X or spm8667p1_64 model. An A6 build on
        // an S-BOX family unit gives false.
        return isNaviKinga6(context) && chipsetChecker.isKnownChipset();
    }

    public static boolean isA6HardwareDevice(android.content.Context context) {
        return isA6Hardware(context);
    }

    public static boolean isA6Version660(android.content.Context context) {
        // Both version-660 aliases inherit the unguarded parse, so they can throw on a malformed
        // version name.
        return isNaviKinga6Version660(context);
    }

    public static boolean isA6Version660Device(android.content.Context context) {
        return isNaviKinga6Version660(context);
    }

    public static boolean isMotorModel(android.content.Context context) {
        return isLuxgenMotor(context);
    }

    /** A car maker's own build (the Luxgen packages). */
    public static boolean isOemDevice(android.content.Context context) {
        // Broader than isLuxgenMotor: it accepts any package name containing this case-sensitive
        // substring, and the motor package name contains it. isOemVehicle, isCarMakerEdition,
        // isVendorDevice and isCustomThemeDevice return this same value.
        return StringsKt.contains(context.getPackageName(), "luxgen", false);
    }

    public static boolean isOemVehicle(android.content.Context context) {
        return isOemDevice(context);
    }

    public static boolean isOemCarDevice(android.content.Context context) {
        // Both tests must hold. Because isCarDevice accepts the motor package through
        // isNaviKinga6, the motor build gives true on any hardware.
        return isOemDevice(context) && isCarDevice(context);
    }

    public static boolean isCarMakerEdition(android.content.Context context) {
        return isOemDevice(context);
    }

    public static boolean isVendorDevice(android.content.Context context) {
        return isOemDevice(context);
    }

    /** A car head unit: one of the known car chipsets, or the A6 build that ships on them. */
    public static boolean isCarDevice(android.content.Context context) {
        // True on an FF_866X or spm8667p1_64 model, on an S-BOX, PN-Box or PX6 model, or in the A6
        // or motor package. A phone with another package gives false. The vehicle, head-unit and
        // drive-view aliases below all return this value.
        return chipsetChecker.isKnownChipset() || chipsetChecker.isSboxFamily() || isNaviKinga6(context);
    }

    public static boolean isVehicleDevice(android.content.Context context) {
        return isCarDevice(context);
    }

    public static boolean isVehicleUnit(android.content.Context context) {
        return isCarDevice(context);
    }

    public static boolean isCarUnit(android.content.Context context) {
        return isCarDevice(context);
    }

    public static boolean isHeadUnitDevice(android.content.Context context) {
        return isCarDevice(context);
    }

    public static boolean isEmbeddedDevice(android.content.Context context) {
        // Counts only the two known chipsets. isDedicatedDevice adds the S-BOX family, and
        // isPortalDevice takes that family alone.
        return chipsetChecker.isKnownChipset();
    }

    public static boolean isDedicatedDevice(android.content.Context context) {
        return chipsetChecker.isKnownChipset() || chipsetChecker.isSboxFamily();
    }

    public static boolean isPortalDevice(android.content.Context context) {
        return chipsetChecker.isSboxFamily();
    }

    public static boolean isDriveViewDevice(android.content.Context context) {
        return isCarDevice(context);
    }

    public static boolean isCustomThemeDevice(android.content.Context context) {
        return isOemDevice(context);
    }

    public static boolean isEvDevice(android.content.Context context) {
        // True only in the motor package, the same package for which supportsIntersectionQuery
        // returns false.
        return isMotorModel(context);
    }

    public static boolean isWakeLogDevice(android.content.Context context) {
        // True only on FF_866X models, whatever the package is.
        return chipsetChecker.isFf866x();
    }

    /** The A6 build asks for a member login before navigation; the others do not. */
    public static boolean isLoginRequiredDevice(android.content.Context context) {
        return isNaviKinga6(context);
    }

    public static boolean shouldVerifyBinding(android.content.Context context) {
        return isNaviKinga6(context);
    }

    public static boolean isSupportedDevice(android.content.Context context) {
        // isDisabled is always false, so this reduces to the package tests. isLuxgenMotor adds
        // nothing, because isNaviKinga6 already accepts that package.
        return !isDisabled() && (isA5i3dPlus(context) || isNaviKinga6(context) || isLuxgenMotor(context));
    }

    public static boolean isSupported(android.content.Context context) {
        return isSupportedDevice(context);
    }

    public static boolean supportsIntersectionQuery(android.content.Context context) {
        return !isMotorModel(context);
    }

    public static boolean isTouchDevice(android.content.Context context) {
        // Asks the PackageManager whether the device declares a touchscreen, so the answer comes
        // from the system feature list and not from the model name.
        return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_TOUCHSCREEN);
    }

    /** Twice as wide as high or wider, as the 1920x720 head-unit screens are. */
    public static boolean isWideScreen(android.content.Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1920x720 gives 1920 >= 1440, so true. 1280x720 gives 1280 < 1440, so false.
        // Square or portrait screens are always false.
        return metrics.widthPixels >= 2 * metrics.heightPixels;
    }

    public static DeviceModel getModel() {
        // Builds a new DeviceModel on each call and keeps no instance.
        return new DeviceModel(Build.MODEL);
    }

    /** The device model, as Build.MODEL gives it. */
    public static final class DeviceModel {
        public final String name;

        DeviceModel(String name) {
            // A null model becomes an empty string, so name is never null.
            this.name = name == null ? "" : name;
        }

        /** The older head units, which keep the legacy storage and engine set-up. */
        public boolean isLegacy() {
            // Reads Build.MODEL through chipsetChecker and does not use the name field. It is true
            // for 8227L models and for the S-BOX family.
            return chipsetChecker.is8227l() || chipsetChecker.isSboxFamily();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Version">
    public static boolean isVersion320(android.content.Context context) {
        // Each isVersionNNN method passes its number as the range start. isVersion320 accepts
        // minor 320 through 329, and isVersion920 accepts 920 through 929.
        return isVersionInRange(context, 320);
    }

    public static boolean isVersion920(android.content.Context context) {
        return isVersionInRange(context, 920);
    }

    public static boolean isVersion900(android.content.Context context) {
        return isVersionInRange(context, 900);
    }

    public static boolean isVersion471(android.content.Context context) {
        return isVersionInRange(context, 471);
    }

    public static boolean isVersion770(android.content.Context context) {
        return isVersionInRange(context, 770);
    }

    public static boolean isVersion200(android.content.Context context) {
        return isVersionInRange(context, 200);
    }

    public static String getVersionMinor(android.content.Context context) {
        try {
            String currentVer = DeviceInfo2.AppVersionInfo.getVersionName(context);
            String[] versionInfo = currentVer.split("\\.");

            // Returns the raw second field without parsing it. For example, "3.325.0" gives "325",
            // and a one-field name lands in the catch and gives "".
            return versionInfo[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /** The chipset the device's version checks are matched against. */
    public ChipsetChecker getProfile() {
        // An instance method on INSTANCE that returns the same static object as getChipsetChecker.
        return chipsetChecker;
    }

    public static ChipsetChecker getChipsetChecker() {
        return chipsetChecker;
    }
    //</editor-fold>

    //<editor-fold desc="Version">
    public static boolean isVersion560(android.content.Context context) {
        return isVersionInRange(context, 560);
    }

    public static boolean isVersion760(android.content.Context context) {
        return isVersionInRange(context, 760);
    }

    public static boolean isVersion460(android.content.Context context) {
        return isVersionInRange(context, 460);
    }

    public static boolean isVersion700(android.content.Context context) {
        return isVersionInRange(context, 700);
    }

    public static boolean isVersion910(android.content.Context context) {
        return isVersionInRange(context, 910);
    }

    public static boolean isVersion490(android.content.Context context) {
        return isVersionInRange(context, 490);
    }

    public static boolean isVersion710(android.content.Context context) {
        return isVersionInRange(context, 710);
    }

    public static boolean isVersion870(android.content.Context context) {
        return isVersionInRange(context, 870);
    }

    public static boolean isVersion450(android.content.Context context) {
        return isVersionInRange(context, 450);
    }

    public static boolean isVersion860(android.content.Context context) {
        return isVersionInRange(context, 860);
    }

    public static boolean isVersion430(android.content.Context context) {
        return isVersionInRange(context, 430);
    }

    public static boolean isVersion550(android.content.Context context) {
        return isVersionInRange(context, 550);
    }

    public static boolean isVersion580(android.content.Context context) {
        return isVersionInRange(context, 580);
    }

    public static boolean isVersion570(android.content.Context context) {
        return isVersionInRange(context, 570);
    }

    public static boolean isVersion420(android.content.Context context) {
        return isVersionInRange(context, 420);
    }

    public static boolean isVersion790(android.content.Context context) {
        return isVersionInRange(context, 790);
    }
    //</editor-fold>

    public static final class ChipsetChecker {

        public final boolean isSboxFamily() {
            // Three case-sensitive model substrings. A match on any one of them puts the device in
            // the family.
            return modelContains(DeviceChecker.INSTANCE, "S-BOX")
                    || modelContains(DeviceChecker.INSTANCE, "PN-Box")
                    || modelContains(DeviceChecker.INSTANCE, "PX6");
        }

        /** The chipsets the app was tuned for: FF_866X and spm8667p1_64. */
        public final boolean isTargetChipset() {
            return isKnownChipset();
        }

        public final boolean isChipsetMatched() {
            return isKnownChipset();
        }

        public final boolean isPrimaryChipset() {
            return isFf866x();
        }

        /** The other tuned chipset. */
        public final boolean isSecondaryChipset() {
            return isSpm8667p1();
        }

        /** The 460 units' chips, as DeviceUtility's code resolver names them for that version. */
        public final boolean matchesVersion460() {
            // usesUpperCid is a constant false, so this returns the same value as isTrinket.
            return isTrinket() || usesUpperCid();
        }

        /** The chips that ChipsetIdResolver gives a code for, which the 490 version uses. */
        public final boolean matchesVersion490() {
            // isSpeechChip is isFf866x, so this is true for QCM6125, DSB-0230, trinket, rk3399 and
            // FF_866X models.
            return isQcm6125() || isDsb0230() || isTrinket() || isRk3399() || isSpeechChip();
        }

        /** Only the FF_866X unit carries the head unit's speech service. */
        public final boolean isSpeechChip() {
            return isFf866x();
        }

        public final boolean skipsSpeechServiceInit() {
            // The negation of isSpeechChip, so every model other than FF_866X skips the speech
            // service set-up.
            return !isSpeechChip();
        }

        /** The spm8667p1_64 units give contacts and car state through the car device's own API. */
        public final boolean usesCarDeviceApi() {
            return isSpm8667p1();
        }

        public final boolean isSupported() {
            // Exactly the negation of isPhoneSupported, so each device answers true to one of the
            // two.
            return isKnownChipset() || isSboxFamily();
        }

        public final boolean isLowEndChipset() {
            // isSlowChipset and isWakeupUnsupported return this same test. isWakeupUnsupported
            // does not read its context.
            return isTrinket() || isMsm8953() || is8227l();
        }

        public final boolean isSlowChipset() {
            return isLowEndChipset();
        }

        public final boolean isSpecialChipset() {
            return isUms512() || isUis7870sc();
        }

        public final boolean isWakeupUnsupported(android.content.Context context) {
            return isLowEndChipset();
        }

        public final boolean isLargeScreen() {
            // Depends only on the knz1920x720 model substring, not on the measured screen. The
            // large-text and text-scaling checks follow it.
            return isKnz1920x720();
        }

        public final boolean needsLargeText() {
            return isLargeScreen();
        }

        public final boolean needsTextScaling() {
            return isLargeScreen();
        }

        public final boolean isMdpi() {
            // Uses the system Resources, not the app's. DENSITY_MEDIUM is 160, so 120 and 160 dpi
            // give true, and 240 gives false.
            return android.content.res.Resources.getSystem().getDisplayMetrics().densityDpi <= android.util.DisplayMetrics.DENSITY_MEDIUM;
        }

        public final boolean isGpsSupported(android.content.Context context) {
            // Asks the PackageManager for the GPS feature, independent of the model name.
            return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_LOCATION_GPS);
        }

        public final boolean isPhoneSupported() {
            return !isKnownChipset() && !isSboxFamily();
        }

        public final boolean handlesGoogleAssistant(android.content.Context context) {
            // getLaunchIntentForPackage returns null when the named package is absent or has no
            // launcher activity, so either case gives false.
            return context.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox") != null;
        }

        public final boolean isRestricted(android.content.Context context) {
            return isFboxDevice(context);
        }

        public final boolean useAlarmStream() {
            return isSboxFamily();
        }

        // The engine's start modes and the feature flags that FeatureGate reads are set by the
        // head units' chipsets; a phone has none of them.
        public final boolean usesModeOne() {
            // Mode one follows spm8667p1_64 and mode two follows FF_866X, so on a known chipset
            // exactly one of them is true.
            return isSpm8667p1();
        }

        public final boolean usesModeTwo() {
            return isFf866x();
        }

        public final boolean supportsModeOne() {
            return isKnownChipset();
        }

        public final boolean isProEnabled() {
            return isFf866x();
        }

        public final boolean isPremiumEnabled() {
            return isKnownChipset();
        }

        public final boolean isExtendedEnabled() {
            return isSpm8667p1();
        }

        public final boolean isVersion560Enabled() {
            return isKnownChipset();
        }

        public final boolean isVersion760Enabled() {
            return isKnownChipset();
        }

        public final boolean isKnownChipset() {
            // The base of most chipset flags and of isCarDevice, isEmbeddedDevice and
            // isA6Hardware, so adding a model here widens all of them.
            return isFf866x() || isSpm8667p1();
        }

        private boolean isSpm8667p1() {
            // Private, so outside callers reach this model only through isKnownChipset,
            // isSecondaryChipset and the methods built on them.
            return modelContains(DeviceChecker.INSTANCE, "spm8667p1_64");
        }

        public final boolean isTrinket() {
            return modelContains(DeviceChecker.INSTANCE, "trinket");
        }

        public final boolean isUis8581a2h10() {
            return modelContains(DeviceChecker.INSTANCE, "uis8581a2h10");
        }

        public final boolean isUis7870sc() {
            return modelContains(DeviceChecker.INSTANCE, "uis7870sc");
        }

        public final boolean isUms512() {
            return modelContains(DeviceChecker.INSTANCE, "ums512");
        }

        public final boolean isYt5760d() {
            return modelContains(DeviceChecker.INSTANCE, "YT5760D");
        }

        public final boolean is8227l() {
            return modelContains(DeviceChecker.INSTANCE, "8227L");
        }

        public final boolean is825x() {
            return modelContains(DeviceChecker.INSTANCE, "825X");
        }

        public final boolean is825xAlt() {
            // Uses the same substring as is825x, so the two always agree.
            return modelContains(DeviceChecker.INSTANCE, "825X");
        }

        public final boolean isAuto() {
            return modelContains(DeviceChecker.INSTANCE, "AUTO");
        }

        public final boolean isAuto2715m1() {
            return modelContains(DeviceChecker.INSTANCE, "auto2715m1");
        }

        public final boolean isBengal() {
            return modelContains(DeviceChecker.INSTANCE, "Bengal");
        }

        public final boolean isKnz1920x720() {
            return modelContains(DeviceChecker.INSTANCE, "knz1920x720");
        }

        public final boolean isClientron() {
            return modelContains(DeviceChecker.INSTANCE, "Clientron");
        }

        public final boolean isDsb0230() {
            return modelContains(DeviceChecker.INSTANCE, "DSB-0230");
        }

        public final boolean isEc5Sh700() {
            return modelContains(DeviceChecker.INSTANCE, "EC5_SH700");
        }

        public final boolean isFboxDevice(android.content.Context context) {
            // The device type string comes from DeviceUtility's helper, and the match against
            // "FBOX" is case-sensitive. isRestricted returns this value.
            return StringsKt.contains(DeviceUtility.Companion.getDeviceHelper().getDeviceType(context), "FBOX", false);
        }

        public final boolean isFf866x() {
            return modelContains(DeviceChecker.INSTANCE, "FF_866X");
        }

        public final boolean isGt6() {
            return modelContains(DeviceChecker.INSTANCE, "GT6");
        }

        public final boolean isHa200() {
            return modelContains(DeviceChecker.INSTANCE, "HA200");
        }

        public final boolean isHla() {
            return modelContains(DeviceChecker.INSTANCE, "hla");
        }

        public final boolean isJoyasz() {
            return modelContains(DeviceChecker.INSTANCE, "joyasz");
        }

        public final boolean isK2501() {
            return modelContains(DeviceChecker.INSTANCE, "K2501");
        }

        public final boolean isK706() {
            return modelContains(DeviceChecker.INSTANCE, "K706");
        }

        public final boolean isM5twf() {
            return modelContains(DeviceChecker.INSTANCE, "M5TWF");
        }

        public final boolean isMsm8953() {
            return modelContains(DeviceChecker.INSTANCE, "msm8953");
        }

        public final boolean isK62v1() {
            return modelContains(DeviceChecker.INSTANCE, "k62v1");
        }

        public final boolean isQcm6125() {
            return modelContains(DeviceChecker.INSTANCE, "QCM6125");
        }

        public final boolean isRk3399() {
            return modelContains(DeviceChecker.INSTANCE, "rk3399");
        }

        // The id sources that DeviceUtility's resolvers pick by chipset. The RK3399 units key
        // on the SD card, and the speech chip pairs the licence file with the SD card key (as
        // ChipsetIdResolver does for it); the other capabilities belong to head-unit models that
        // no model list here names, so a phone has none of them.
        public final boolean usesSdCardKey() {
            return isRk3399();
        }

        public final boolean usesSerialPair() {
            return isSpeechChip();
        }

        public final boolean isIgnoredChip() {
            // This method and those below it return a constant false, so any caller that branches
            // on them takes the not-matched path on every device.
            return false;
        }

        public final boolean isSpecialFamily() {
            return false;
        }

        public final boolean isVinCapable() {
            return false;
        }

        public final boolean usesCdmaSim() {
            return false;
        }

        public final boolean usesGsmSim() {
            return false;
        }

        public final boolean isSdCardCidDevice() {
            return false;
        }

        public final boolean usesUpperCid() {
            return false;
        }

        public final boolean usesSdCardId() {
            return false;
        }

        public final boolean hasSdCardIdPrefix() {
            return false;
        }
    }
}
